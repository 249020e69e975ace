/*
 * Fetches "trainings/history" through the HttpClient, decodes it into a list and returns errors as
 * values.
 */
package com.m360.mobile.history.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class HistoryApi(private val httpClient: HttpClient) {

    /**
     * Every error, network or decoding, is returned as Failure rather than thrown.
     */
    suspend fun getTrainingHistory(): Either<List<ApiTrainingHistoryItem>, Throwable> = try {
        Success(httpClient.get("trainings/history").body<List<ApiTrainingHistoryItem>>())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation still propagates instead of
        // becoming a Failure.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
