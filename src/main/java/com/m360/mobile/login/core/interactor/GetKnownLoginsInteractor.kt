package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository

/**
 * The logins already used on this device, offered as suggestions in the login field.
 */
class GetKnownLoginsInteractor(private val accountRepository: AccountRepository) {

    sealed class Response {
        data class Success(val logins: List<String>) : Response()
    }

    fun execute(): Response =
        Response.Success(listOfNotNull(accountRepository.getAuthentication()?.mail?.takeIf { it.isNotBlank() }))
}
