/*
 * Creates a CorrectionsPresenter from two sources: the caller supplies the coroutine scope on each
 * request, and the interactor, user image factory and error mapper come from the Koin scope.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.list.CorrectionsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CorrectionsPresenterFactory : (Scope, ParametersHolder) -> CorrectionsPresenter {

    /**
     * The first injection parameter must be the UI CoroutineScope, and each invocation builds a
     * new presenter.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): CorrectionsPresenter =
        CorrectionsPresenter(
            uiScope = params.elementAt(0, CoroutineScope::class),
            correctionsInteractor = koinScope.get(),
            userImageFactory = koinScope.get(),
            errorUiModelMapper = koinScope.get(),
        )
}
