/*
 * Posts the user's push service key to "users/me/batchApiKey" in an ApiBatchApiKey body.
 */
package com.m360.mobile.pushnotifications.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.Serializable

class PushNotificationsApi(
    private val client: HttpClient,
) {
    /**
     * Any thrown error becomes Failure; the response body is never read.
     */
    suspend fun sendBatchApiKey(apiKey: String): Either<Unit, Throwable> = try {
        client.post("users/me/batchApiKey") { setBody(ApiBatchApiKey(apiKey)) }
        Success(Unit)
    } catch (t: Throwable) {
        Failure(t)
    }
}

@Serializable
data class ApiBatchApiKey(val batchApiKey: String)
