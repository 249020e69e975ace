/*
 * Builds a new LoginUiModelMapper for Koin on each call and reads neither the scope nor the passed
 * parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.ui.login.LoginUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoginUiModelMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = LoginUiModelMapper()
}
