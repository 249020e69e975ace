/*
 * Creates a TokenAuthenticator from the scope's AuthApi, AccountRepository and CompanyRepository.
 * Parameters are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.login.core.helper.TokenAuthenticator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TokenAuthenticatorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The password, magic-link and token login interactor factories each resolve a
     * TokenAuthenticator, so all of them need this type to have a definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = TokenAuthenticator(
        authApi = scope.get<AuthApi>(),
        accountRepository = scope.get<AccountRepository>(),
        companyRepository = scope.get<CompanyRepository>()
    )
}
