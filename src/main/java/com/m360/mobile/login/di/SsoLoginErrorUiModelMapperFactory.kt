/*
 * Creates the SsoLoginErrorUiModelMapper for Koin, passing it the ErrorUiModelMapper taken from
 * the scope; parameters are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.login.SsoLoginErrorUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SsoLoginErrorUiModelMapperFactory : Function2<Scope, ParametersHolder, SsoLoginErrorUiModelMapper> {
    /**
     * Koin's get throws here if no ErrorUiModelMapper is registered where this scope can see it.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): SsoLoginErrorUiModelMapper = SsoLoginErrorUiModelMapper(
        errorUiModelMapper = factory.get<ErrorUiModelMapper>(),
    )
}
