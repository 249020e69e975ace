/*
 * Supplies the fragment's PresenterViewModel for ReactionsBarPresenter, built on the first request
 * and taken from the fragment's ViewModel store after that. invoke picks a factory that gives
 * saved state to startPresenter if the fragment has a saved state registry, otherwise a stateless
 * one, and then asks the store for the entry.
 */
package com.m360.android.player.courseelements.ui.media.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import com.m360.android.util.PresenterViewModel
import kotlinx.coroutines.CoroutineScope
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter

class MediaFragmentPresenterInViewModel7(
    private val fragment: Fragment,
    private val createPresenter: (CoroutineScope) -> ReactionsBarPresenter,
    private val startPresenter: (ReactionsBarPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<ReactionsBarPresenter> {
    /**
     * ViewModelProvider calls the factory only if nothing is stored under this key, so every later
     * call gets the same instance.
     */
    override fun invoke(): PresenterViewModel<ReactionsBarPresenter> {
        val owner: ViewModelStoreOwner = fragment
        val savedStateOwner = owner as? SavedStateRegistryOwner
        // Presenters can only restore state when the owner exposes a saved state registry
        val factory: ViewModelProvider.Factory = if (savedStateOwner != null) {
            PresenterViewModel.Factory(createPresenter, startPresenter, savedStateOwner)
        } else {
            PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        }
        // The ReactionsBarPresenter class name is the key, which keeps this entry separate from
        // the store's other PresenterViewModels; the cast is unchecked because of type erasure.
        @Suppress("UNCHECKED_CAST")
        return ViewModelProvider(owner, factory)[ReactionsBarPresenter::class.java.name, PresenterViewModel::class.java]
            as PresenterViewModel<ReactionsBarPresenter>
    }
}
