/*
 * Koin factory that builds a LoginWithPasswordInteractor from four dependencies resolved in the
 * given scope. The parameters holder is never read.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.helper.PasswordChecker
import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoginWithPasswordInteractorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each scope.get throws if its type has no definition reachable from this scope.
     * AccountRepository, PasswordChecker, TokenAuthenticator and AuthApi must all be registered
     * before this runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LoginWithPasswordInteractor(
        accountRepository = scope.get<AccountRepository>(),
        passwordChecker = scope.get<PasswordChecker>(),
        tokenAuthenticator = scope.get<TokenAuthenticator>(),
        authApi = scope.get<AuthApi>()
    )
}
