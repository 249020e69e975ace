/*
 * Fetches the activity's PresenterViewModel for the path description presenter through
 * ViewModelProvider. The factory type depends on whether the activity owns saved state, and the
 * create and start functions are handed to that factory.
 */
package com.m360.android.path.ui.description.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.SavedStateHandle
import androidx.savedstate.SavedStateRegistryOwner

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.path.ui.description.presenter.PathDescriptionPresenter
import kotlinx.coroutines.CoroutineScope

internal class PresenterViewModelProvider(
    private val activity: ComponentActivity,
    private val createPresenter: (scope: CoroutineScope) -> PathDescriptionPresenter,
    private val startPresenter: (PathDescriptionPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<PathDescriptionPresenter> {
    /**
     * The cast is unchecked because the provider is asked for the raw PresenterViewModel class, so
     * the presenter type argument is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PresenterViewModel<PathDescriptionPresenter> {
        val owner: ViewModelStoreOwner = activity
        // Saved-state owners get a factory that can restore state; others get a stateless one
        return if (owner is SavedStateRegistryOwner) {
            ViewModelProvider(
                owner,
                factory = PresenterViewModel.Factory(createPresenter, startPresenter, owner)
            )
        } else {
            ViewModelProvider(
                owner,
                factory = PresenterViewModel.StatelessFactory(createPresenter, startPresenter),
            )
        }[PathDescriptionPresenter::class.java.name, PresenterViewModel::class.java]
            as PresenterViewModel<PathDescriptionPresenter>
    }
}
