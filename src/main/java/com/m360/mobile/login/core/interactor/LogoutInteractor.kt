package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.util.Either

/**
 * Ends the session through the API, then on this device; gives the redirect URL the API answers
 * (an SSO's logout page, none for a password user).
 */
class LogoutInteractor(private val accountRepository: AccountRepository, private val accountApi: AccountApi) {

    suspend fun logout(): Either<String?, Throwable> {
        val response = accountApi.logout()
        accountRepository.setAuthentication(null)
        return response.map { it.redirectUrl }
    }
}
