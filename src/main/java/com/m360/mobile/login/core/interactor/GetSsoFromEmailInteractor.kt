/*
 * Looks up the SSO providers for an e-mail and keeps only usable ones. An empty usable list and
 * the no_sso error both give NoSsoAssociated, resigned_company gives ResignedCompany, and other
 * failures are reported.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.account.data.api.ApiSso
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.account.data.api.toSso
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.recoverBusinessError
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.mapApiToBusinessErrors

/**
 * Finds the SSO providers the given e-mail can sign in with.
 */
class GetSsoFromEmailInteractor(private val authApi: AuthApi) {

    sealed class Response {
        data class Success(val ssos: List<Sso>) : Response()
        object ResignedCompany : Response()
        object NoSsoAssociated : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(email: String): Response =
        authApi.getSsos(email.trim())
            .mapFirst<Response> { apiSsos ->
                val ssos = apiSsos.mapNotNull(ApiSso::toSso).filter { it.type != Sso.Type.NONE }
                if (ssos.isEmpty()) Response.NoSsoAssociated else Response.Success(ssos)
            }
            .mapApiToBusinessErrors(RESIGNED_COMPANY, NO_SSO)
            .recoverBusinessError(
                RESIGNED_COMPANY to Response.ResignedCompany,
                NO_SSO to Response.NoSsoAssociated,
            )
            .getOrElse { it.toM360Error().also(M360Error::report).let(Response::Failure) }

    companion object {
        private const val RESIGNED_COMPANY = "resigned_company"
        private const val NO_SSO = "no_sso"
    }
}
