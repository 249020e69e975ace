/*
 * Supplies Koin with a CreateAccountInteractor whose accountApi argument is the AuthApi found in
 * the scope; the parameters holder is not read.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.CreateAccountInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CreateAccountInteractorFactory : Function2<Scope, ParametersHolder, CreateAccountInteractor> {
    /**
     * The lookup throws when no AuthApi definition is visible.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): CreateAccountInteractor = CreateAccountInteractor(
        accountApi = factory.get<AuthApi>(),
    )
}
