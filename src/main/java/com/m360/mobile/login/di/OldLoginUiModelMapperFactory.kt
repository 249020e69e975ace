/*
 * Supplies Koin with an OLD_LoginUiModelMapper whose errorUiModelMapper is the ErrorUiModelMapper
 * resolved from the scope. The injection parameters are ignored, and each call builds a new
 * mapper.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.old.OLD_LoginUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OldLoginUiModelMapperFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = OLD_LoginUiModelMapper(errorUiModelMapper = scope.get<ErrorUiModelMapper>())
}
