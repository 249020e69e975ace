/*
 * Answers whether the restricted password rules apply, from one of two sources chosen by overload.
 * The token overload asks for the password context and recognises only the invalid-token code; the
 * other reads the company and has no business error. Every other failure is reported and returned
 * as Failure.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.company.data.api.CompanyApi
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.mapApiToBusinessErrors

/**
 * Tells whether new passwords must follow the restricted rules: from the reset or sign token's
 * password context when a token is given, else from the signed-in user's company.
 */
class GetPasswordRestrictionInteractor(
    private val companyApi: CompanyApi,
    private val authApi: AuthApi,
) {
    data class TokenRequest(val token: String)

    sealed class Response {
        data class Success(val hasPasswordRestriction: Boolean) : Response()
        object InvalidToken : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * A token the API rejects with invalid_token becomes InvalidToken rather than a reported
     * failure.
     */
    suspend fun execute(request: TokenRequest): Response =
        authApi.getPasswordContext(request.token)
            .mapFirst<Response> { Response.Success(it.hasPasswordRestriction) }
            .mapApiToBusinessErrors(INVALID_TOKEN)
            .recoverBusinessError(INVALID_TOKEN to Response.InvalidToken)
            .getOrElse { it.toM360Error().also(M360Error::report).let(Response::Failure) }

    /**
     * Needs no token; reads the flag from the company the API returns.
     */
    suspend fun execute(): Response =
        companyApi.getCompany()
            .mapFirst<Response> { Response.Success(it.hasPasswordRestriction) }
            .getOrElse { it.toM360Error().also(M360Error::report).let(Response::Failure) }

    companion object {
        private const val INVALID_TOKEN = "invalid_token"
    }
}
