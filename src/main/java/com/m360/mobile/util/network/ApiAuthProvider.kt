/*
 * Attaches the stored bearer access token to every outgoing request and, when a response is
 * challenged, decides whether to retry, refresh or give up. Ktor calls addRequestHeaders before
 * sending and refreshToken after a challenge. Each refresh runs through a SharedDeferred that
 * wraps startRefresh. That function compares the failed request's token with the current one,
 * checks whether the server asked for a refresh, posts the refresh token and stores the new tokens
 * back in the delegate.
 */
package com.m360.mobile.util.network

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.SharedDeferred
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.logFailure
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.util.AttributeKey
import kotlin.coroutines.cancellation.CancellationException
import kotlin.text.Charsets

class ApiAuthProvider(
    private val authenticationDelegate: AuthenticationDelegate
) : AuthProvider {

    /**
     * Set to true so the header goes out on the first request instead of waiting for a server
     * challenge.
     */
    @Suppress("DEPRECATION")
    override val sendWithoutRequest: Boolean = true

    /**
     * Accepts any challenge scheme, so every challenge reaches this provider.
     */
    override fun isApplicable(auth: HttpAuthHeader): Boolean {
        return true
    }

    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean {
        return true
    }

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        // Without stored tokens, the request is sent with no Authorization header.
        val token = authenticationDelegate.apiTokens?.accessToken ?: return
        request.setAuthHeaderIfNeeded("Bearer $token")
    }

    private fun HttpRequestBuilder.setAuthHeaderIfNeeded(token: String) {
        fun replaceHeader() {
            headers.remove(HttpHeaders.Authorization)
            headers.append(HttpHeaders.Authorization, token)
            // Marks the header as provider-owned, so a later pass, such as a retry after a
            // refresh, may overwrite it with the newer token.
            attributes.put(AuthSetByProvider, Unit)
        }

        // Keep an Authorization header that was set explicitly by the caller
        if (headers.contains(HttpHeaders.Authorization) && !attributes.contains(AuthSetByProvider)) return
        replaceHeader()
    }

    companion object {
        val AuthSetByProvider = AttributeKey<Unit>("authSetByProvider")
    }

    /**
     * Refresh requests go through this wrapper, with startRefresh as the work it runs.
     */
    private var refreshTokenShared = SharedDeferred<HttpResponse, Boolean> {
        startRefresh(it)
    }

    override suspend fun refreshToken(response: HttpResponse): Boolean {
        return refreshTokenShared(response)
    }

    private suspend fun startRefresh(response: HttpResponse): Boolean {
        val tokens = authenticationDelegate.apiTokens ?: return false

        // If the failed request carried a token other than the current one, the tokens have
        // already been replaced, so returning true lets Ktor retry with the new header.
        if (!response.request.usesAccessToken(tokens.accessToken)) {
            return true
        }
        // Returning false leaves the failed response as the final result.
        if (!response.isSessionRefreshNeeded()) {
            return false
        }

        // Uses the response's own client, so the refresh call shares its base URL and plugins.
        val newTokens = getNewApiTokens(
            client = response.call.client,
            refreshToken = tokens.refreshToken
        ).getOrNull()

        newTokens?.let {
            authenticationDelegate.apiTokens = it
        }

        // True only when new tokens were fetched and stored.
        return newTokens != null
    }

    private suspend fun getNewApiTokens(client: HttpClient, refreshToken: String): Either<ApiTokens, Throwable> {
        val result = try {
            Success(
                client.post("auth/sessions/refresh/mobile") {
                    setBody(mapOf("refreshToken" to refreshToken))
                    // The circuit breaker makes the Auth plugin skip this call, so a rejected
                    // refresh cannot trigger another refresh.
                    attributes.put(Auth.AuthCircuitBreaker, Unit)
                }.body<ApiTokens>()
            )
        } catch (e: Throwable) {
            // Cancellation and timeouts propagate to the caller instead of being read as a rejected
            // refresh; the client's exception handler has already wrapped a timeout in M360Error.Network.
            val cause = (e as? M360Error.Network)?.cause ?: e
            if (e is CancellationException || cause is HttpRequestTimeoutException ||
                cause is ConnectTimeoutException || cause is SocketTimeoutException
            ) throw e
            // Other errors become a Failure, which makes startRefresh return false.
            Failure(e)
        }
        return result.logFailure()
    }
}

private fun HttpRequest.usesAccessToken(accessToken: String?): Boolean {
    val currentToken = headers[HttpHeaders.Authorization]
    // For example, with access token "abc", only the header value "Bearer abc" matches.
    return currentToken == "Bearer $accessToken"
}

/**
 * Matches only the exact header value "true".
 */
fun HttpResponse.isSessionExpiringSoon(): Boolean =
    headers["x-360learning-session-expiring-soon"] == "true"

// A refresh is needed when the server flags the session as expiring or the body reports it
private suspend fun HttpResponse.isSessionRefreshNeeded(): Boolean {
    // Reads the whole body as UTF-8 to search it for the refresh-needed pattern.
    val refreshNeeded = ApiError.REFRESH_NEEDED_REGEX.containsMatchIn(bodyAsText(Charsets.UTF_8))
    return isSessionExpiringSoon() || refreshNeeded
}
