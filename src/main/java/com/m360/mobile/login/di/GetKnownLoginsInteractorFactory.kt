/*
 * Koin definition that builds a GetKnownLoginsInteractor from the AccountRepository in the scope,
 * ignoring injection parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetKnownLoginsInteractorFactory : Function2<Scope, ParametersHolder, GetKnownLoginsInteractor> {
    /**
     * The repository is passed by position as the constructor's first argument, not by name.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): GetKnownLoginsInteractor = GetKnownLoginsInteractor(factory.get<AccountRepository>())
}
