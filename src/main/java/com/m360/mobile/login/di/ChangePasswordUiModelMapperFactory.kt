/*
 * Creates the ChangePasswordUiModelMapper for Koin, taking its ErrorUiModelMapper from the given
 * scope and ignoring any parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordUiModelMapperFactory : Function2<Scope, ParametersHolder, ChangePasswordUiModelMapper> {
    /**
     * Resolution throws if the scope cannot see an ErrorUiModelMapper definition.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): ChangePasswordUiModelMapper = ChangePasswordUiModelMapper(
        errorUiModelMapper = factory.get<ErrorUiModelMapper>(),
    )
}
