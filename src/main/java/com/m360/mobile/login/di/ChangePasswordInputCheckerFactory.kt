/*
 * Hands Koin a new ChangePasswordInputChecker on every call. The checker needs no dependencies, so
 * neither the scope nor the injection parameters are consulted.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.core.interactor.ChangePasswordInputChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordInputCheckerFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangePasswordInputChecker()
}
