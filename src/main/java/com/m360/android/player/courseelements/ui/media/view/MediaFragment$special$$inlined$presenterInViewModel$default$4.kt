/*
 * Provides the fragment's PresenterViewModel for ForumHighlightsPresenter, making it once and
 * reusing the stored instance on later calls. invoke uses a factory that passes saved state to
 * startPresenter when the fragment offers a saved state registry, and a stateless factory if not,
 * then reads the entry from the fragment's ViewModel store.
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
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter

class MediaFragmentPresenterInViewModel4(
    private val fragment: Fragment,
    private val createPresenter: (CoroutineScope) -> ForumHighlightsPresenter,
    private val startPresenter: (ForumHighlightsPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<ForumHighlightsPresenter> {
    /**
     * The factory runs only when the store has nothing under this key yet, so repeat calls return
     * one shared instance.
     */
    override fun invoke(): PresenterViewModel<ForumHighlightsPresenter> {
        val owner: ViewModelStoreOwner = fragment
        val savedStateOwner = owner as? SavedStateRegistryOwner
        // Presenters can only restore state when the owner exposes a saved state registry
        val factory: ViewModelProvider.Factory = if (savedStateOwner != null) {
            PresenterViewModel.Factory(createPresenter, startPresenter, savedStateOwner)
        } else {
            PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        }
        // Using ForumHighlightsPresenter's class name as the key keeps it apart from the other
        // PresenterViewModels in the store; the erased generic type makes the cast unchecked.
        @Suppress("UNCHECKED_CAST")
        return ViewModelProvider(owner, factory)[ForumHighlightsPresenter::class.java.name, PresenterViewModel::class.java]
            as PresenterViewModel<ForumHighlightsPresenter>
    }
}
