package com.m360.mobile.offline.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends the attempts played offline to the platform.
 */
class OfflineApi(private val client: HttpClient) {

    /**
     * A response outside 2xx is a failure, so the attempt stays pending for the next upload.
     */
    suspend fun upload(attempt: ApiOfflineAttempt): Either<Unit, Throwable> = try {
        val response: HttpResponse = client.post("attempts/offline") {
            contentType(ContentType.Application.Json)
            setBody(attempt)
        }
        if (response.status.isSuccess()) Success(Unit)
        else Failure(IllegalStateException("Offline attempt upload failed: ${response.status}"))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
