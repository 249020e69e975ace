/*
 * Creates a ResponseRetryPresenter from the caller's UI coroutine scope and a course-element
 * interactor resolved from Koin.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.responseretry.ResponseRetryPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResponseRetryPresenterFactory : (Scope, ParametersHolder) -> ResponseRetryPresenter {

    /**
     * The CoroutineScope is expected as the first injection parameter, and each invocation builds
     * a new presenter.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): ResponseRetryPresenter =
        ResponseRetryPresenter(
            uiScope = params.elementAt(0, CoroutineScope::class),
            getCourseElementInteractor = koinScope.get(),
        )
}
