/*
 * Looks up or creates the PresenterViewModel for ReactionsBarPresenter in the fragment's ViewModel
 * store. The key is the presenter's class name, so calls for the same fragment share one view
 * model. The create and start lambdas go to the factory, which calls them.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

class ReactionsBarPresenterViewModelInit(private val fragment: Fragment, private val createPresenter: (CoroutineScope) -> ReactionsBarPresenter, private val startPresenter: (ReactionsBarPresenter, SavedStateHandle) -> Unit) : Function0<PresenterViewModel<ReactionsBarPresenter>>, Lambda<PresenterViewModel<ReactionsBarPresenter>>(0) {
    /**
     * The Factory is used when the fragment can provide saved state, and the StatelessFactory
     * otherwise. The result is cast to the typed view model without a runtime check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PresenterViewModel<ReactionsBarPresenter> = ViewModelProvider(
        fragment,
        (fragment as? SavedStateRegistryOwner)?.let { PresenterViewModel.Factory(createPresenter, startPresenter, it) }
            ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
    )[ReactionsBarPresenter::class.java.name, PresenterViewModel::class.java] as PresenterViewModel<ReactionsBarPresenter>
}
