/*
 * Produces a GetLoginDetailsInteractor for Koin from the scope's AuthApi; the parameters holder
 * goes unused.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.GetLoginDetailsInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetLoginDetailsInteractorFactory : Function2<Scope, ParametersHolder, GetLoginDetailsInteractor> {
    /**
     * AuthApi is passed by position rather than by name, as the first constructor argument.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): GetLoginDetailsInteractor = GetLoginDetailsInteractor(
        factory.get<AuthApi>(),
    )
}
