/*
 * Submits the account activation and turns the API's answer into a result. A success carries the
 * tokens; a failure is inspected first for an SSO redirect URL in the response body, then for
 * known error messages, and anything else becomes a reported Failure. Names are trimmed before
 * sending; the password is not.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.data.api.ApiCreateAccountSsoErrorResponse
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.ApiErrorException
import com.m360.mobile.util.network.ApiTokens
import kotlinx.serialization.json.Json

/**
 * Activates an invited account (sign token from the invitation) with the user's names and
 * password; on success the API gives tokens to sign in with.
 */
class CreateAccountInteractor(private val accountApi: AuthApi) {

    data class Request(
        val firstName: String,
        val lastName: String,
        val password: String,
        val signToken: String,
    )

    enum class Error { USER_ALREADY_EXISTS, INVALID_PASSWORD, INVITATION_NO_LONGER_VALID }

    sealed class Result {
        data class Success(val tokens: ApiTokens) : Result()
        data class Problem(val problem: Error) : Result()
        data class ForcedSSO(val url: String) : Result()
        data class Failure(val error: M360Error) : Result()
    }

    suspend fun execute(request: Request): Result =
        when (val response = accountApi.createAccount(
            signToken = request.signToken,
            firstName = request.firstName.trim(),
            lastName = request.lastName.trim(),
            password = request.password,
        )) {
            is Either.First -> Result.Success(response.value)
            is Either.Second -> response.value.toResult()
        }

    private fun Throwable.toResult(): Result {
        // The API error may arrive wrapped in M360Error.ApiRequest or bare; both are unwrapped to
        // the ApiErrorException, and anything else leaves apiError null, which falls through to
        // Failure.
        val apiError = ((this as? M360Error.ApiRequest)?.error ?: this) as? ApiErrorException
        // The SSO check comes first, so a body holding a URL wins over any error message.
        apiError?.let(::ssoUrl)?.let { return Result.ForcedSSO(it) }
        return when (apiError?.error?.message) {
            USER_ALREADY_EXISTS -> Result.Problem(Error.USER_ALREADY_EXISTS)
            INVALID_PASSWORD -> Result.Problem(Error.INVALID_PASSWORD)
            // An invalid sign token and an invitation no longer valid both surface as the same
            // problem.
            INVALID_TOKEN, INVITATION_NO_LONGER_VALID -> Result.Problem(Error.INVITATION_NO_LONGER_VALID)
            else -> toM360Error().also(M360Error::report).let(Result::Failure)
        }
    }

    /**
     * A company that forces SSO answers with the URL of its identity provider.
     */
    private fun ssoUrl(apiError: ApiErrorException): String? = runCatching {
        // Any parse error, or a body without the expected shape, gives null instead of throwing,
        // so non-SSO errors reach the message checks.
        json.decodeFromString<ApiCreateAccountSsoErrorResponse>(apiError.responseBody).url
    }.getOrNull()

    companion object {
        private const val USER_ALREADY_EXISTS = "user_already_exists"
        private const val INVALID_PASSWORD = "invalid_password"
        private const val INVALID_TOKEN = "invalid_token"
        private const val INVITATION_NO_LONGER_VALID = "invitation_no_longer_valid"
        // ignoreUnknownKeys lets the body carry other fields next to url.
        private val json = Json { ignoreUnknownKeys = true }
    }
}
