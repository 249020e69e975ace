/*
 * Creates a ChangeForgottenPasswordInteractor for Koin, passing the AuthApi resolved from the
 * scope as its api. Each call builds a new instance, and the injection parameters are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.ChangeForgottenPasswordInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangeForgottenPasswordInteractorFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangeForgottenPasswordInteractor(api = scope.get<AuthApi>())
}
