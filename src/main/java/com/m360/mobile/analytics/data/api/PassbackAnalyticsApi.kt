/*
 * Posts one analytics event to the publishEvent endpoint and wraps the outcome in Either, so most
 * errors come back as Failure instead of being thrown.
 */
package com.m360.mobile.analytics.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.extensions.toJsonElement
import com.m360.mobile.util.network.UrlConfigProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlin.coroutines.cancellation.CancellationException

class PassbackAnalyticsApi(
    private val client: HttpClient,
    private val urlConfigProvider: UrlConfigProvider
) {
    suspend fun logEvent(name: String, properties: Map<String, Any?>): Either<Any, Throwable> = try {
        // The config is fetched on every call, so each request uses the passback token current at
        // that moment.
        val urlConfig = urlConfigProvider.getUrlConfig()
        // The success value is whatever client.post returns, which the repository discards.
        Success(
            client.post {
                url("publishEvent")
                val body = PassbackAnalyticsApiBody(
                    eventType = name,
                    eventProperties = properties.toJsonElement(),
                    token = urlConfig.passbackToken
                )
                setBody(body)
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
