/*
 * Changes the user's password through the account API, then signs in again with the new password
 * to get fresh API tokens and saves them with the stored authentication. Known API error codes
 * from either step become specific Response cases. Any other Throwable is converted, reported and
 * returned as Failure.
 */
package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.mapApiToBusinessErrors

class ChangePasswordInteractor(
    private val accountRepository: AccountRepository,
    private val accountApi: AccountApi,
    private val authApi: AuthApi) {

    suspend fun changePassword(request: Request): Response {
        // The new token is only fetched if the password change succeeded, and recoverApiErrors
        // covers errors from both steps.
        val outcome = accountApi
            .changePassword(request.currentPassword, request.newPassword)
            .flatMap { getNewToken(request) }
            .map { Response.Success }
            .recoverApiErrors()
        return when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                val error = outcome.value.toM360Error()
                error.report()
                Response.Failure(error)
            }
        }
    }

    /**
     * Only these three codes are recognised. For example, an API error coded reused_password
     * returns ReusedPassword without being reported, while any other error stays a Throwable for
     * the Failure branch.
     */
    private fun Either<Response.Success, Throwable>.recoverApiErrors(): Either<Response, Throwable> =
        mapApiToBusinessErrors(
            "invalid_password",
            "reused_password",
            "wrong_password",
        ).recoverBusinessError(
            "invalid_password" to Response.InvalidNewPassword,
            "reused_password" to Response.ReusedPassword,
            "wrong_password" to Response.WrongCurrentPassword,
        )

    private suspend fun getNewToken(request: Request): Either<ApiTokens, Throwable> {
        // A stored authentication is required, because the !! below throws when none is present.
        val authentication = accountRepository.getAuthentication()

        // The stored mail, the new password and the optional companyId are used, so these tokens
        // reflect the changed credentials.
        return authApi
            .authenticate(authentication!!.mail, request.newPassword, request.companyId)
            .onSuccess {
                // Only the tokens are replaced, and the other stored authentication fields are
                // kept through copy.
                accountRepository.setAuthentication(authentication.copy(apiTokens = it))
            }
    }

    data class Request(val currentPassword: String, val newPassword: String, val companyId: String?)

    sealed class Response {
        object Success : Response()
        object WrongCurrentPassword : Response()
        object InvalidNewPassword : Response()
        object ReusedPassword : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
