/*
 * Builds a TokenLoginInteractor whose only dependency is the TokenAuthenticator resolved from the
 * Koin scope.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TokenLoginInteractorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * OldLoginPresenterFactory resolves TokenLoginInteractor from the scope when it builds the old
     * presenter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = TokenLoginInteractor(
        tokenAuthenticator = scope.get<TokenAuthenticator>()
    )
}
