/*
 * Fetches the SheetPresenter's PresenterViewModel from the fragment's ViewModel store, keyed by
 * the presenter's class name so one fragment reuses a single instance. The factory receives the
 * create and start lambdas and runs them when it builds the view model.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.util.PresenterViewModel
import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetPresenter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

internal class SheetPresenterViewModelInit(private val fragment: Fragment, private val createPresenter: (CoroutineScope) -> SheetPresenter, private val startPresenter: (SheetPresenter, SavedStateHandle) -> Unit) : Function0<PresenterViewModel<SheetPresenter>>, Lambda<PresenterViewModel<SheetPresenter>>(0) {
    /**
     * The saved-state Factory applies only if the fragment is a SavedStateRegistryOwner, and the
     * StatelessFactory covers the rest. The cast is unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PresenterViewModel<SheetPresenter> = ViewModelProvider(
        fragment,
        (fragment as? SavedStateRegistryOwner)?.let { PresenterViewModel.Factory(createPresenter, startPresenter, it) }
            ?: PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
    )[SheetPresenter::class.java.name, PresenterViewModel::class.java] as PresenterViewModel<SheetPresenter>
}
