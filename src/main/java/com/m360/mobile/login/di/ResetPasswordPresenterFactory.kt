/*
 * Assembles a ResetPasswordPresenter for Koin from three scope lookups: a CoroutineScope passed as
 * presenterScope, a ResetPasswordInteractor and an AnalyticsManager.
 */
package com.m360.mobile.login.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.login.core.interactor.ResetPasswordInteractor
import com.m360.mobile.login.ui.resetpassword.ResetPasswordPresenter

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ResetPasswordPresenterFactory : Function2<Scope, ParametersHolder, ResetPasswordPresenter> {
    /**
     * Parameters are ignored, and each of the three lookups throws if its type has no definition
     * visible from this scope.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): ResetPasswordPresenter = ResetPasswordPresenter(
        presenterScope = factory.get<CoroutineScope>(),
        resetPasswordInteractor = factory.get<ResetPasswordInteractor>(),
        analyticsManager = factory.get<AnalyticsManager>(),
    )
}
