/*
 * Builds the Ktor HttpClient used for API calls and turns its failures into M360Error values.
 * buildApiClient installs JSON conversion, timeouts, optional logging, an auth provider, default
 * headers and response validation. It then wraps sending so that 401 responses are saved before
 * anything reads them. Each response passes validators that check session expiry and the vmin
 * header. Any exception goes through the handler in configureResponseValidation, which notifies
 * the delegate on authentication or 410 failures and otherwise maps the exception with
 * toM360Error.
 */
package com.m360.mobile.util.network

import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.save
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.ContentConvertException
import io.ktor.util.appendIfNameAbsent
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Only a ServerResponseException with exactly this status becomes M360Error.Maintenance instead of
 * a reported server error.
 */
private const val STATUS_CODE_MAINTENANCE = 503

fun buildApiClient(clientConfig: ApiClientConfig, requestConfig: ApiRequestDelegate): HttpClient =
    HttpClient {
        installFeatures(clientConfig)
        configureAuthentication(requestConfig)
        configureRequests(requestConfig)
        configureResponseValidation(requestConfig)
    }.apply {
        // A 401's body is read by the auth provider's refresh check, then by the validator: keep it readable twice.
        plugin(HttpSend).intercept { request -> execute(request).let { if (it.response.status.value == 401) it.save() else it } }
    }

private fun HttpClientConfig<*>.installFeatures(clientConfig: ApiClientConfig) {
    install(ContentNegotiation) {
        // toM360Error builds a new ApiErrorContentConverter to pull an API error out of 4xx
        // bodies.
        register(ContentType.Application.Json, ApiErrorContentConverter())
    }

    install(HttpTimeout) {
        connectTimeoutMillis = clientConfig.connectTimeoutMillis
        requestTimeoutMillis = clientConfig.requestTimeoutMillis
        socketTimeoutMillis = clientConfig.socketTimeoutMillis
    }

    // Logging is installed only when the config enables it.
    if (clientConfig.isLoggingEnabled) {
        install(CallLogging) {
            callLoggingConfiguration()
        }
    }
}

private fun HttpClientConfig<*>.configureAuthentication(apiRequestDelegate: ApiRequestDelegate) {
    val provider = ApiAuthProvider(apiRequestDelegate)
    install(Auth) {
        providers.add(provider)
    }

    // The result of isSessionExpiringSoon is discarded, so only what that call does or throws has
    // any effect.
    HttpResponseValidator {
        validateResponse { response ->
            response.isSessionExpiringSoon()
        }
    }
}

private fun HttpClientConfig<*>.configureRequests(requestDelegate: ApiRequestDelegate) {
    defaultRequest {
        // The trailing slash makes relative request paths resolve under the API base path instead
        // of replacing its last segment.
        url("${requestDelegate.apiUrl}/")
        // For example, userAgentOs "android" and version "5.2.0" give "360Learning-android-5.2.0".
        header(
            "user-agent",
            "360Learning-${requestDelegate.userAgentOs}-${requestDelegate.userAgentAppVersionName}",
        )
        // A Cookie header set by the request itself is kept, and the language cookie is added only
        // when none is present.
        headers.appendIfNameAbsent(
            HttpHeaders.Cookie,
            "globalization_lang=${requestDelegate.globalizationLanguage}",
        )
        contentType(ContentType.Application.Json)
    }
}

private fun HttpClientConfig<*>.configureResponseValidation(requestDelegate: ApiRequestDelegate) {
    // Makes Ktor throw ClientRequestException for 4xx and ServerResponseException for 5xx, which
    // the handler below then maps.
    expectSuccess = true

    HttpResponseValidator {
        validateResponse {
            // 304 Not Modified responses skip the minimum-version check.
            if (it.status.value != 304) it.checkMinVersion(requestDelegate)
        }
        @Suppress("ThrowsCount")
        handleResponseExceptionWithRequest { exception, _ ->
            if (exception.isFailedAuthenticationError() ||
                exception.isMigratedCompanyError()
            ) {
                // The delegate is told first, and the caller then receives a Network error.
                requestDelegate.onAuthenticationFailed()
                throw M360Error.Network(exception)
            }
            throw exception.toM360Error()
        }
    }
}

internal fun HttpResponse.checkMinVersion(requestDelegate: ApiRequestDelegate) {
    // A missing or non-numeric vmin header gives null, so no check is made.
    val vMin = headers["vmin"]?.toIntOrNull()
    if (vMin != null && !requestDelegate.isAppCompatibleWithApi(vMin)) {
        // Because it is a CancellationException, toM360Error returns it unchanged rather than
        // wrapping it.
        throw CancellationException("App version is not compatible with the API")
    }
}

/**
 * The API returns a 401 Unauthorized status code and JSON error message
 * when authentication is invalid during request build.
 */
internal suspend fun Throwable.isFailedAuthenticationError(): Boolean {
    val response = (this as? ClientRequestException)?.response ?: return false
    val isUnauthorized = response.status == HttpStatusCode.Unauthorized
    val isAuthSetByProvider = response.request.attributes.contains(ApiAuthProvider.AuthSetByProvider)
    val isHeadRequest = response.request.method == HttpMethod.Head
    // The body can be read here because the HttpSend interceptor saved each 401 response.
    val hasTokenError = ApiError.TOKEN_ERROR_REGEX.containsMatchIn(response.bodyAsText(Charsets.UTF_8))
    // For example, a 401 HEAD request whose auth was set by the provider gives true whatever its
    // body. A 401 GET whose body has no token error gives false.
    return isUnauthorized && (isHeadRequest || hasTokenError) && isAuthSetByProvider
}

internal fun Throwable.isMigratedCompanyError(): Boolean {
    val response = (this as? ClientRequestException)?.response
    // A 410 Gone response counts as a migrated company.
    return response?.status == HttpStatusCode.Gone
}

internal suspend fun Throwable.toM360Error(): Throwable =
    when (this) {
        is HttpRequestTimeoutException -> {
            M360Error.Network(this)
        }

        is CancellationException -> {
            this
        }

        is ApiErrorException -> {
            // ApiErrorException is recorded with status 200, because no HTTP status is taken from
            // it.
            M360Error.ApiRequest(this, HttpStatusCode.OK.value)
        }

        is SerializationException,
        is ContentConvertException,
        -> {
            // Parsing failures are reported and then returned as Technical errors.
            val technicalError = M360Error.Technical(this)
            report(technicalError)
            technicalError
        }

        is ClientRequestException -> {
            // Falls back to the exception itself when findApiError finds no API error in the body.
            M360Error.ApiRequest(
                error = ApiErrorContentConverter().findApiError(response, this) ?: this,
                httpStatusCode = response.status.value,
            )
        }

        is ServerResponseException -> {
            if (isMaintenance()) {
                M360Error.Maintenance(this)
            } else {
                val serverError = M360Error.Server(this, response.status.value)
                report(serverError)
                serverError
            }
        }

        else -> {
            // Any other throwable is treated as a network failure.
            M360Error.Network(this)
        }
    }

private fun ServerResponseException.isMaintenance() = response.status.value == STATUS_CODE_MAINTENANCE
