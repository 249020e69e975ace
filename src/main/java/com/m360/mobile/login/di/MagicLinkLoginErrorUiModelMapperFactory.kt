/*
 * Creates a MagicLinkLoginErrorUiModelMapper for Koin, handing it the ErrorUiModelMapper resolved
 * from the scope; parameters are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.login.MagicLinkLoginErrorUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MagicLinkLoginErrorUiModelMapperFactory : Function2<Scope, ParametersHolder, MagicLinkLoginErrorUiModelMapper> {
    /**
     * Koin throws here when no ErrorUiModelMapper definition is visible from this scope.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): MagicLinkLoginErrorUiModelMapper = MagicLinkLoginErrorUiModelMapper(
        errorUiModelMapper = factory.get<ErrorUiModelMapper>(),
    )
}
