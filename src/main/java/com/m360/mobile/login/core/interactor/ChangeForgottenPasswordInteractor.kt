/*
 * Sends the reset token and new password to the API and folds the outcome into one response:
 * tokens on success, one of three named business errors, or a reported failure. Callers get a
 * value rather than an exception in every case.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.mapApiToBusinessErrors

/**
 * Sets a new password with the reset token of the "forgotten password" e-mail; on success the API
 * gives tokens to sign in with.
 */
class ChangeForgottenPasswordInteractor(private val api: AuthApi) {

    data class Request(val resetToken: String, val newPassword: String)

    sealed class Response {
        data class Success(val newTokens: ApiTokens) : Response()
        object InvalidResetToken : Response()
        object ReusedPassword : Response()
        object InvalidNewPassword : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The three error codes are each paired with their own response; any other error is converted
     * to an M360Error, reported, and wrapped in Failure. The password is sent as given, without
     * trimming.
     */
    suspend fun changePassword(request: Request): Response =
        api.changeForgottenPassword(resetToken = request.resetToken, newPassword = request.newPassword)
            .mapFirst<Response> { Response.Success(it) }
            .mapApiToBusinessErrors(INVALID_TOKEN, REUSED_PASSWORD, INVALID_PASSWORD)
            .recoverBusinessError(
                INVALID_TOKEN to Response.InvalidResetToken,
                REUSED_PASSWORD to Response.ReusedPassword,
                INVALID_PASSWORD to Response.InvalidNewPassword,
            )
            .getOrElse { it.toM360Error().also(M360Error::report).let(Response::Failure) }

    /**
     * Error codes matched against the API's answers; each must stay paired with its response in
     * changePassword.
     */
    companion object {
        private const val INVALID_TOKEN = "invalid_token"
        private const val REUSED_PASSWORD = "reused_password"
        private const val INVALID_PASSWORD = "invalid_password"
    }
}
