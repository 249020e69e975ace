/*
 * Creates a MagicLinkLoginInteractor wired to the scope's TokenAuthenticator and AuthApi, and
 * ignores the call parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.login.core.interactor.MagicLinkLoginInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MagicLinkLoginInteractorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Whether each lookup returns a shared or a fresh instance depends on how that type is
     * registered in Koin.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MagicLinkLoginInteractor(
        tokenAuthenticator = scope.get<TokenAuthenticator>(),
        authApi = scope.get<AuthApi>(),
    )
}
