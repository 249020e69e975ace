/*
 * Fetches the sign-in options for a group or company and converts them to LoginDetails.
 * Descriptors that toSso maps to null are dropped, and the magic link flag is copied as is. A
 * failure is converted to M360Error and returned without being reported.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.entity.LoginDetails
import com.m360.mobile.account.data.api.ApiSso
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.account.data.api.toSso
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * The ways to sign in offered for a group or company: its SSO providers and magic link.
 */
class GetLoginDetailsInteractor(private val authApi: AuthApi) {

    sealed class Response {
        data class Success(val loginDetails: LoginDetails) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Either id may be null; both are passed to the API unchanged.
     */
    suspend fun execute(groupId: String?, companyId: String?): Response =
        authApi.getLoginDetails(groupId = groupId, companyId = companyId)
            .mapFirst<Response> { details ->
                Response.Success(
                    LoginDetails(
                        ssoDescriptors = details.ssoDescriptors.mapNotNull(ApiSso::toSso),
                        isMagicLinkAvailable = details.isMagicLinkAvailable,
                    )
                )
            }
            .getOrElse { Response.Failure(it.toM360Error()) }
}
