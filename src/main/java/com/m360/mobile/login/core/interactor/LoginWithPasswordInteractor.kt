/*
 * Signs in online or offline depending on the caller's flag and maps every outcome to a response.
 * Online, the API exchanges the credentials for tokens, which TokenAuthenticator then uses; a
 * default password asks for a refresh. Offline, the device's stored account must match the login
 * and its hash must accept the password. HTTP 401, 403 and 404 read as a wrong password, 409 as a
 * login conflict.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.login.core.helper.PasswordChecker
import com.m360.mobile.login.core.helper.TokenAuthenticator
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * Signs in with a login and a password: online through the API, offline against the account
 * stored on the device.
 */
class LoginWithPasswordInteractor(
    private val accountRepository: AccountRepository,
    private val passwordChecker: PasswordChecker,
    private val tokenAuthenticator: TokenAuthenticator,
    private val authApi: AuthApi,
) {
    sealed class Response {
        object Success : Response()
        object RefreshPassword : Response()
        object WrongPassword : Response()
        object NoOfflineData : Response()
        object LoginConflict : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The login is trimmed in both paths; the password is passed exactly as typed.
     */
    suspend fun execute(login: String, password: String, companyId: String?, isOnline: Boolean): Response =
        if (isOnline) {
            loginOnline(login.trim(), password, companyId)
        } else {
            loginOffline(login.trim(), password)
        }

    private suspend fun loginOnline(login: String, password: String, companyId: String?): Response {
        // A failed credential request returns early; its error goes through the same status
        // mapping as a failure of the token step.
        val tokens = when (val response = authApi.authenticate(login, password, companyId)) {
            is Either.First -> response.value
            is Either.Second -> return response.value.toFailureResponse()
        }
        // The first element of the success pair carries hasDefaultPassword; true gives
        // RefreshPassword instead of Success.
        return when (val response = tokenAuthenticator.authenticate(tokens)) {
            is Either.First -> if (response.value.first.hasDefaultPassword) Response.RefreshPassword else Response.Success
            is Either.Second -> response.value.toFailureResponse()
        }
    }

    private suspend fun loginOffline(login: String, password: String): Response {
        val authentication = accountRepository.getAuthentication()
        // Offline login needs stored authentication whose mail equals the login ignoring case, so
        // case differences alone do not block a match; otherwise NoOfflineData.
        if (authentication == null || !authentication.mail.equals(login, ignoreCase = true)) {
            return Response.NoOfflineData
        }
        // A missing or failed cached account user also gives NoOfflineData, never an error.
        val accountUser = (accountRepository.getAccountUser(Duration.INFINITE) as? Either.First)?.value
            ?: return Response.NoOfflineData
        return if (passwordChecker.check(password, accountUser.bCrypt, accountUser.hashVersion)) {
            Response.Success
        } else {
            Response.WrongPassword
        }
    }

    private fun Throwable.toFailureResponse(): Response {
        val error = toM360Error()
        // Errors that are not ApiRequest have no status code and fall into the reported Failure
        // branch.
        return when ((error as? M360Error.ApiRequest)?.statusCode) {
            HTTP_UNAUTHORIZED, HTTP_FORBIDDEN, HTTP_NOT_FOUND -> Response.WrongPassword
            HTTP_CONFLICT -> Response.LoginConflict
            else -> error.also(M360Error::report).let(Response::Failure)
        }
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
        private const val HTTP_FORBIDDEN = 403
        private const val HTTP_NOT_FOUND = 404
        private const val HTTP_CONFLICT = 409
    }
}
