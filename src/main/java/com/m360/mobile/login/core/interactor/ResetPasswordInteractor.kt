/*
 * Requests a password reset email after a local format check, so an invalid address yields
 * INVALID_MAIL without any API call. Any API failure collapses to UNKNOWN, which drops its details
 * and does not report it.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.isEmailValid

class ResetPasswordInteractor(private val authApi: AuthApi) {

    sealed class Response {
        object Success : Response()
        data class Failure(
            val error: Error,
        ) : Response()
    }

    enum class Error { INVALID_MAIL, UNKNOWN }

    suspend fun execute(mail: String): Response {
        return if (!mail.isEmailValid()) {
            Response.Failure(Error.INVALID_MAIL)
        } else {
            authApi.resetPassword(mail)
                .mapFirst { Response.Success }
                .getOrDefault(Response.Failure(Error.UNKNOWN))
        }
    }
}
