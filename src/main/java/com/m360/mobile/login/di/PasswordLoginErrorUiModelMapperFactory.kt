/*
 * Creates a PasswordLoginErrorUiModelMapper for Koin, passing the scope's ErrorUiModelMapper as
 * its only constructor argument, by position. Injection parameters go unused, and a new mapper is
 * built per call.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.login.PasswordLoginErrorUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PasswordLoginErrorUiModelMapperFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = PasswordLoginErrorUiModelMapper(scope.get<ErrorUiModelMapper>())
}
