/*
 * Constructs a GetPasswordRestrictionInteractor for Koin from a resolved CompanyApi and AuthApi,
 * ignoring the injection parameters. The account-creation and change-forgotten-password presenter
 * factories both request this interactor from the scope.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.company.data.api.CompanyApi
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetPasswordRestrictionInteractorFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetPasswordRestrictionInteractor(
        companyApi = scope.get<CompanyApi>(),
        authApi = scope.get<AuthApi>(),
    )
}
