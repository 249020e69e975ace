package com.m360.mobile.login.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.login.core.interactor.LogoutInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for LogoutInteractor; parameters are ignored and the AccountRepository and
 * AccountApi come from the scope, failing resolution if none is registered.
 */
internal class LogoutInteractorFactory : Function2<Scope, ParametersHolder, LogoutInteractor> {
    override fun invoke(factory: Scope, it: ParametersHolder): LogoutInteractor = LogoutInteractor(
        accountRepository = factory.get<AccountRepository>(),
        accountApi = factory.get<AccountApi>(),
    )
}
