/*
 * Builds the account module's ChangePasswordInteractor for Koin from three resolved dependencies:
 * an AccountRepository, an AccountApi and an AuthApi. The injection parameters are not read, each
 * call creates a new interactor, and resolution throws if any of the three is unbound.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.interactor.ChangePasswordInteractor
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.account.data.api.AuthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordInteractorFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangePasswordInteractor(
        accountRepository = scope.get<AccountRepository>(),
        accountApi = scope.get<AccountApi>(),
        authApi = scope.get<AuthApi>(),
    )
}
