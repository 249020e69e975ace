/*
 * Requests the magic link e-mail after a local format check, so a malformed address never reaches
 * the API. The magic_link_not_available code becomes NoMagicLink; every other failure is reported
 * and returned as Failure.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.isEmailValid
import com.m360.mobile.util.network.mapApiToBusinessErrors

/**
 * Asks the platform to e-mail a magic sign-in link, written in [lang], to the given address.
 */
class TriggerMagicLinkEmailInteractor(private val api: AuthApi) {

    sealed class Response {
        object Success : Response()
        object InvalidEmail : Response()
        object NoMagicLink : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(email: String, lang: String): Response {
        val address = email.trim()
        // The address is trimmed before validation and sent trimmed, so a trailing space alone
        // does not make it invalid.
        if (!address.isEmailValid()) return Response.InvalidEmail
        return api.triggerMagicLinkEmail(address, lang)
            .mapFirst<Response> { Response.Success }
            .mapApiToBusinessErrors(NO_MAGIC_LINK)
            .recoverBusinessError(NO_MAGIC_LINK to Response.NoMagicLink)
            .getOrElse { it.toM360Error().also(M360Error::report).let(Response::Failure) }
    }

    companion object {
        private const val NO_MAGIC_LINK = "magic_link_not_available"
    }
}
