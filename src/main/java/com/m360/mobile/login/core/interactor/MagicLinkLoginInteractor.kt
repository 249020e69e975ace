/*
 * Logs a user in with a magic-link token: the API exchanges the token for API tokens, which
 * TokenAuthenticator then authenticates, and the combined result is folded into a Response. Three
 * known error codes become BadToken, and any other error is converted to M360Error, reported and
 * returned as Failure.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.mapApiToBusinessErrors

class MagicLinkLoginInteractor(
    private val tokenAuthenticator: TokenAuthenticator,
    private val authApi: AuthApi,
) {
    sealed class Response {
        object Success : Response()
        object BadToken : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(magicToken: String): Response {
        return authApi.loginWithMagicLink(magicToken)
            .flatMapFirst { loginWithTokens(it) }
            // Expired or invalid magic links end up as BadToken instead of a reported failure
            .mapApiToBusinessErrors(
                EXPIRED_TOKEN,
                EXPIRED_TOKEN_LINKED,
                INVALID_TOKEN,
            )
            .recoverBusinessError(
                EXPIRED_TOKEN to Response.BadToken,
                EXPIRED_TOKEN_LINKED to Response.BadToken,
                INVALID_TOKEN to Response.BadToken,
            )
            .getOrElse {
                it.toM360Error().also(M360Error::report).let(Response::Failure)
            }
    }

    /**
     * Success carries no data, so whatever authenticate yields on success is discarded, while its
     * error side flows back into the mapping and recovery chain in execute.
     */
    private suspend fun loginWithTokens(tokens: ApiTokens): Either<Response, Throwable> =
        tokenAuthenticator
            .authenticate(tokens)
            .mapFirst { Response.Success }

    companion object {
        /**
         * Each code is listed both in mapApiToBusinessErrors and in recoverBusinessError in
         * execute, so a new code must be added to both places to end up as BadToken.
         */
        private const val EXPIRED_TOKEN = "expired_token"
        private const val EXPIRED_TOKEN_LINKED = "expired_token_linked_with_user_session"
        private const val INVALID_TOKEN = "invalid_token"
    }
}
