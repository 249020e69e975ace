/*
 * Creates a CorrectionPresenter for Koin by resolving its UI scope, mappers, correction getter and
 * analytics from the scope passed to invoke.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.correction.ui.CorrectionPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CorrectionPresenterFactory : Function2<Scope, ParametersHolder, CorrectionPresenter> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): CorrectionPresenter {
        // Each call returns a new presenter, and Koin throws if any of the five parameter types
        // has no definition in koinScope.
        return CorrectionPresenter(
            uiScope = koinScope.get(),
            uiModelMapper = koinScope.get(),
            errorMapper = koinScope.get(),
            getCorrection = koinScope.get(),
            analytics = koinScope.get(),
        )
    }
}
