/*
 * Obtains the activity's PresenterViewModel that wraps a SearchDetailPresenter, picking a factory
 * by whether the activity can save state. The create and start callbacks go to that factory
 * unchanged. ViewModelProvider looks up the activity's store under a fixed key, so a later call
 * gets back the instance already stored there instead of building a second presenter.
 */
package com.m360.android.search.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineScope

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.search.ui.detail.SearchDetailPresenter

internal class PresenterViewModelProvider(
    private val activity: ComponentActivity,
    private val createPresenter: (CoroutineScope) -> SearchDetailPresenter,
    private val startPresenter: (SearchDetailPresenter, SavedStateHandle) -> Unit,
) : () -> PresenterViewModel<SearchDetailPresenter> {
    override fun invoke(): PresenterViewModel<SearchDetailPresenter> {
        // Only the first factory is given the activity as a saved-state registry owner; the second
        // takes the same start callback but has no registry to draw state from.
        val factory =
            if (activity is SavedStateRegistryOwner) {
                PresenterViewModel.Factory(
                    createPresenter = createPresenter,
                    startPresenter = startPresenter,
                    savedStateRegistryOwner = activity,
                )
            } else {
                PresenterViewModel.StatelessFactory(
                    createPresenter = createPresenter,
                    unusedStateStartPresenter = startPresenter,
                )
            }
        // The presenter class name is the store key, so every caller asking with that key shares
        // one view model; the cast is unchecked because the generic type is erased at runtime.
        return ViewModelProvider(owner = activity, factory = factory)[
        SearchDetailPresenter::class.java.name,
        PresenterViewModel::class.java,
        ] as PresenterViewModel<SearchDetailPresenter>
    }
}
