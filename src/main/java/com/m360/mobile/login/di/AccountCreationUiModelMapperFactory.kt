/*
 * Supplies Koin with a new AccountCreationUiModelMapper on every call. The mapper takes no
 * constructor arguments, so neither the scope nor the parameters are read.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.ui.accountcreation.presenter.AccountCreationUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AccountCreationUiModelMapperFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = AccountCreationUiModelMapper()
}
