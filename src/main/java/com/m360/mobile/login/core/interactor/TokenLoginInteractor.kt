/*
 * Completes a sign-in from tokens: refreshable tokens are used directly, while a single-use token
 * goes to the authenticator's string overload. On success, a default password yields
 * SuccessNeedsUpdatePassword; any failure is converted, reported and returned as Failure.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.ApiTokens

/**
 * Signs in with tokens already obtained (after an account creation or a password reset) or with a
 * single-use token to exchange first.
 */
class TokenLoginInteractor(private val tokenAuthenticator: TokenAuthenticator) {

    sealed class Request {
        data class Refreshable(val tokens: ApiTokens) : Request()
        data class SingleUse(val token: String) : Request()
    }

    sealed class Response {
        object Success : Response()
        object SuccessNeedsUpdatePassword : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response {
        // The when picks the TokenAuthenticator overload by request kind; both give the same
        // Either shape, so one mapping below serves both.
        val response = when (request) {
            is Request.Refreshable -> tokenAuthenticator.authenticate(request.tokens)
            is Request.SingleUse -> tokenAuthenticator.authenticate(request.token)
        }
        return when (response) {
            is Either.First -> if (response.value.first.hasDefaultPassword) {
                Response.SuccessNeedsUpdatePassword
            } else {
                Response.Success
            }
            is Either.Second -> response.value.toM360Error().also(M360Error::report).let(Response::Failure)
        }
    }
}
