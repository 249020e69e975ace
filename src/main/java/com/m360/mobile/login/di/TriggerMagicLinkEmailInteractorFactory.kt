/*
 * Builds a TriggerMagicLinkEmailInteractor for Koin with the AuthApi resolved from the scope as
 * its api. The parameters are not read, and a new interactor is returned on each call.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.interactor.TriggerMagicLinkEmailInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TriggerMagicLinkEmailInteractorFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = TriggerMagicLinkEmailInteractor(api = scope.get<AuthApi>())
}
