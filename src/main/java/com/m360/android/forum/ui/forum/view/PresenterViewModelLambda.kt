/*
 * Obtains the PresenterViewModel holding a ForumPresenter for a fragment through a
 * ViewModelProvider. The create and start functions are handed to the factory, which the provider
 * calls only when no view model exists yet under the key.
 */
package com.m360.android.forum.ui.forum.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import com.m360.mobile.forum.ui.forum.presenter.ForumPresenter
import kotlinx.coroutines.CoroutineScope

class PresenterViewModelLambda(
    private val fragment: Fragment,
    private val createPresenter: (CoroutineScope) -> ForumPresenter,
    private val startPresenter: (ForumPresenter, SavedStateHandle) -> Unit
) : () -> PresenterViewModel<ForumPresenter> {
    override fun invoke(): PresenterViewModel<ForumPresenter> {
        // A Fragment is always a ViewModelStoreOwner, so no cast is needed.
        val owner: ViewModelStoreOwner = fragment

        // Owners with a saved state registry get a state-restoring factory
        val factory =
            (owner as? SavedStateRegistryOwner)?.let {
                // A Fragment implements SavedStateRegistryOwner, so this branch is the one taken
                // for fragments.
                PresenterViewModel.Factory(
                    createPresenter,
                    startPresenter,
                    it
                )
            } ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        val provider = ViewModelProvider(owner, factory)

        // Keying by the ForumPresenter class name returns the same instance on later calls against
        // the same owner's store, and the cast to the generic type is unchecked.
        return provider.get(
            ForumPresenter::class.java.name,
            PresenterViewModel::class.java
        ) as PresenterViewModel<ForumPresenter>
    }
}
