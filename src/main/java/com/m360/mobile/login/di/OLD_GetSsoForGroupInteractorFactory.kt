/*
 * Builds an OLD_GetSsoForGroupInteractor for Koin with the AuthApi from the scope; the
 * ParametersHolder argument is not read.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.OLD_GetSsoForGroupInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OLD_GetSsoForGroupInteractorFactory : Function2<Scope, ParametersHolder, OLD_GetSsoForGroupInteractor> {
    /**
     * The AuthApi lookup is its only dependency and throws if it cannot be resolved.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): OLD_GetSsoForGroupInteractor = OLD_GetSsoForGroupInteractor(
        authApi = factory.get<AuthApi>(),
    )
}
