/*
 * Builds a ktor HttpClient that decodes and encodes JSON leniently. Every request defaults to the
 * delegate's API base URL, a user-agent built from the delegate's OS and app version, and a JSON
 * content type.
 */
@file:JvmName("PassbackApiClientKt")

package com.m360.mobile.util.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds the API client for interactions regarding the api
 *
 * */
@Suppress("unused")
fun buildPassbackApiClient(requestConfig: PassbackApiRequestDelegate): HttpClient {
    return HttpClient {
        install(ContentNegotiation) {
            json(
                Json {
                    // Together these settings skip unknown response fields and encode default
                    // values. They omit null properties, and swap invalid or null input for
                    // declared defaults.
                    ignoreUnknownKeys = true
                    explicitNulls = false
                    encodeDefaults = true
                    coerceInputValues = true
                },
            )
        }
        configureRequests(this, requestConfig)
    }
}

private fun configureRequests(
    config: HttpClientConfig<*>,
    requestDelegate: PassbackApiRequestDelegate,
) {
    config.defaultRequest {
        // The trailing slash makes relative paths append under the base path rather than replace
        // its last segment.
        url("${requestDelegate.apiUrl}/")
        header("user-agent", "SampleApp-${requestDelegate.userAgentOs}-${requestDelegate.userAgentAppVersionName}")
        contentType(ContentType.Application.Json)
    }
}
