/*
 * Builds a ChangeForgottenPasswordUiModelMapper for Koin from two resolved mappers: an
 * ErrorUiModelMapper and a ChangePasswordCheckerMapper. ChangePasswordCheckerMapperFactory
 * elsewhere in this package constructs that second type. The parameters are ignored, and every
 * call yields a new mapper.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.ui.ChangePasswordCheckerMapper
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangeForgottenPasswordUiModelMapperFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangeForgottenPasswordUiModelMapper(
        errorUiModelMapper = scope.get<ErrorUiModelMapper>(),
        checkerUiModelMapper = scope.get<ChangePasswordCheckerMapper>(),
    )
}
