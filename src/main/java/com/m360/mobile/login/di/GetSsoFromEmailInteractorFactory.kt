/*
 * Gives Koin a GetSsoFromEmailInteractor built around the AuthApi registered in the scope,
 * ignoring any injection parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetSsoFromEmailInteractorFactory : Function2<Scope, ParametersHolder, GetSsoFromEmailInteractor> {
    /**
     * If no AuthApi can be resolved, this get call throws.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): GetSsoFromEmailInteractor = GetSsoFromEmailInteractor(
        authApi = factory.get<AuthApi>(),
    )
}
