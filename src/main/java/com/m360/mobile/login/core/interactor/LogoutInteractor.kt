package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success

/**
 * Ends the session on this device; gives the e-mail of the user who was signed in.
 */
class LogoutInteractor(private val accountRepository: AccountRepository) {

    fun logout(): Either<String?, Throwable> {
        val mail = accountRepository.getAuthentication()?.mail?.takeIf { it.isNotBlank() }
        accountRepository.setAuthentication(null)
        return Success(mail)
    }
}
