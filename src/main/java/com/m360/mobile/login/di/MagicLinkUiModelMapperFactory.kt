/*
 * Returns a fresh MagicLinkUiModelMapper on every invocation. It takes no dependencies, so the
 * scope and parameters go unused.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.ui.login.MagicLinkUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MagicLinkUiModelMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MagicLinkUiModelMapper()
}
