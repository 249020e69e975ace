/*
 * Supplies a ResetPasswordInteractor to Koin, handing it the scope's AuthApi and disregarding
 * injection parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.ResetPasswordInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ResetPasswordInteractorFactory : Function2<Scope, ParametersHolder, ResetPasswordInteractor> {
    /**
     * A missing AuthApi definition makes this call throw.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): ResetPasswordInteractor = ResetPasswordInteractor(
        authApi = factory.get<AuthApi>(),
    )
}
