/*
 * Fetches the SSO options for a group, or returns an empty Success without calling the API when
 * the group id is null or blank. API entries that toSso cannot convert, or whose type is NONE, are
 * dropped, and any API error is converted, reported and returned as Failure.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.account.data.api.ApiSso
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.account.data.api.toSso
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class OLD_GetSsoForGroupInteractor(private val authApi: AuthApi) {

    sealed class Response {
        data class Success(val appSsos: List<Sso>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(groupId: String?): Response {
        // Whitespace-only ids also take this branch, so getSsoForGroup only receives non-blank
        // ids.
        return if (groupId.isNullOrBlank()) {
            Response.Success(emptyList())
        } else {
            getSsoForGroup(groupId)
        }
    }

    private suspend fun getSsoForGroup(groupId: String): Response = authApi.getSsosForGroup(groupId)
        .mapFirst { ssos ->
            ssos.mapNotNull(ApiSso::toSso).filter { sso -> sso.type != Sso.Type.NONE }
        }
        .mapFirst<Response>(Response::Success)
        .getOrElse {
            it.toM360Error().also(M360Error::report).let(Response::Failure)
        }
}
