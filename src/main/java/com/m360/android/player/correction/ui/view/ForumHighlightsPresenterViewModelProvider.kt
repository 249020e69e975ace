/*
 * Creates or retrieves the fragment-scoped view model that holds the forum highlights presenter,
 * passing the presenter creation and start callbacks to its factory. The factory is picked from
 * whether the fragment is a SavedStateRegistryOwner. The view model is stored under the presenter
 * class name, so repeated calls for the same fragment get the same instance.
 */
package com.m360.android.player.correction.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter

internal class ForumHighlightsPresenterViewModelProvider(
    private val fragment: Fragment,
    private val createPresenter: (CoroutineScope) -> ForumHighlightsPresenter,
    private val startPresenter: (ForumHighlightsPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<ForumHighlightsPresenter> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PresenterViewModel<ForumHighlightsPresenter> {
        // get returns the raw PresenterViewModel type, so the generic argument is restored with an
        // unchecked cast.
        return ViewModelProvider(
            fragment,
            fragment.let {
                // With a registry owner, the fragment is handed to the factory as the
                // savedStateRegistryOwner alongside both callbacks.
                if (it is SavedStateRegistryOwner) {
                    PresenterViewModel.Factory(
                        createPresenter = createPresenter,
                        startPresenter = startPresenter,
                        savedStateRegistryOwner = it
                    )
                } else {
                    // Without a registry owner, the stateless factory receives startPresenter
                    // through its unusedStateStartPresenter parameter.
                    PresenterViewModel.StatelessFactory(
                        createPresenter = createPresenter,
                        unusedStateStartPresenter = startPresenter
                    )
                }
            }
        ).get(
            ForumHighlightsPresenter::class.java.name,
            PresenterViewModel::class.java
        ) as PresenterViewModel<ForumHighlightsPresenter>
    }
}
