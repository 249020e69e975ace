/*
 * Returns a new ChangePasswordCheckerMapper to Koin on each call. Its constructor takes nothing,
 * so the scope and parameters go unused. ChangeForgottenPasswordUiModelMapperFactory resolves this
 * type as its checker mapper.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.ui.ChangePasswordCheckerMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordCheckerMapperFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangePasswordCheckerMapper()
}
