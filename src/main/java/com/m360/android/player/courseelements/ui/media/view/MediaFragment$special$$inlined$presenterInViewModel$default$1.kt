/*
 * Gives the fragment its PresenterViewModel for MediaPresenter, creating it on first request and
 * returning the stored one afterwards. invoke chooses a factory that can hand saved state to
 * startPresenter when the fragment has a saved state registry, or a stateless factory otherwise,
 * then fetches the ViewModel from the fragment's store.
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
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter

class MediaFragmentPresenterInViewModel1(
    private val fragment: Fragment,
    private val createPresenter: (CoroutineScope) -> MediaPresenter,
    private val startPresenter: (MediaPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<MediaPresenter> {
    /**
     * ViewModelProvider only calls the factory when no ViewModel exists under the key, so later
     * calls return the same instance.
     */
    override fun invoke(): PresenterViewModel<MediaPresenter> {
        val owner: ViewModelStoreOwner = fragment
        val savedStateOwner = owner as? SavedStateRegistryOwner
        // Presenters can only restore state when the owner exposes a saved state registry
        val factory: ViewModelProvider.Factory = if (savedStateOwner != null) {
            PresenterViewModel.Factory(createPresenter, startPresenter, savedStateOwner)
        } else {
            PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        }
        // The key is the presenter class name so that this entry stays apart from other
        // PresenterViewModels in the same store; the cast is unchecked because generic types are
        // erased.
        @Suppress("UNCHECKED_CAST")
        return ViewModelProvider(owner, factory)[MediaPresenter::class.java.name, PresenterViewModel::class.java]
            as PresenterViewModel<MediaPresenter>
    }
}
