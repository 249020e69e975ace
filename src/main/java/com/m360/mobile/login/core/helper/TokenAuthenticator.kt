/*
 * Signs a user in from either a single-use token or a ready token pair, and yields the account
 * user with their company or the first error met. The token pair is stored as the current
 * authentication first. Then the region is set for the access token, and the account user and then
 * its company are fetched, with each failure skipping the remaining steps. At the end the stored
 * authentication is either rewritten with the user's mail or cleared.
 */
package com.m360.mobile.login.core.helper

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.account.core.entity.Authentication
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Either
import com.m360.mobile.util.network.ApiTokens
import kotlin.time.Duration

class TokenAuthenticator(
    private val authApi: AuthApi,
    private val accountRepository: AccountRepository,
    private val companyRepository: CompanyRepository
) {
    suspend fun authenticate(token: String): Either<Pair<AccountUser, Company>, Throwable> {
        // Exchanges the single-use token for an ApiTokens pair and continues with the overload
        // below; an exchange failure is returned as it is.
        return when (val response = authApi.exchangeSingleUseToken(token)) {
            is Either.First -> {
                authenticate(response.value)
            }
            is Either.Second -> {
                Either.second(response.value)
            }
        }
    }

    suspend fun authenticate(tokens: ApiTokens): Either<Pair<AccountUser, Company>, Throwable> {
        // Stored with an empty mail before any API call, and the real mail replaces it only after
        // the whole chain succeeds.
        accountRepository.setAuthentication(Authentication(mail = "", apiTokens = tokens))
        return when (val response = authApi.setRegionForToken(tokens.accessToken)) {
            is Either.First -> {
                accountRepository.getAccountUser()
            }
            is Either.Second -> {
                Either.second<AccountUser, Throwable>(response.value)
            }
        }.let { accountUserResponse ->
            when (accountUserResponse) {
                is Either.First -> {
                    val accountUser = accountUserResponse.value
                    // The company is looked up by the companyId of the freshly fetched account
                    // user, so it can only run after that fetch succeeds.
                    when (val companyResponse = companyRepository.getCompany(accountUser.companyId, Duration.ZERO)) {
                        is Either.First -> {
                            Either.first<Pair<AccountUser, Company>, Throwable>(accountUser to companyResponse.value)
                        }
                        is Either.Second -> {
                            Either.second<Pair<AccountUser, Company>, Throwable>(companyResponse.value)
                        }
                    }
                }
                is Either.Second -> {
                    Either.second<Pair<AccountUser, Company>, Throwable>(accountUserResponse.value)
                }
            }
        }.also { response ->
            when (response) {
                is Either.First -> {
                    accountRepository.setAuthentication(Authentication(mail = response.value.first.mail, apiTokens = tokens))
                }
                is Either.Second -> {
                    // On any failure the stored authentication is cleared, so a failed login does
                    // not leave these tokens stored.
                    accountRepository.setAuthentication(null)
                }
            }
        }
    }
}
