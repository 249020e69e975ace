/*
 * Wraps a Ktor HttpClient to read, update and check SCORM attempts on relative scorm/attempt
 * paths. Each call turns any thrown error into a Failure, except CancellationException, which is
 * rethrown so coroutine cancellation still propagates.
 */
package com.m360.mobile.scorm.data.api

import com.m360.mobile.scorm.data.api.entity.ApiScormAttempt
import com.m360.mobile.scorm.data.api.entity.ApiScormCompletedResponse
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonElement

class ScormApi(private val client: HttpClient) {

    /**
     * Any exception but cancellation is caught and returned as Failure.
     */
    suspend fun getScormAttempt(scormId: String, attemptId: String?): Either<ApiScormAttempt, Throwable> = try {
        Success(
            client.get("scorm/attempt/$scormId") {
                // Ktor skips null parameter values, so with no attempt id the query has no attempt
                // parameter.
                parameter("attempt", attemptId)
            }.body<ApiScormAttempt>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Success holds the raw response typed as Any, with its body unread, so callers can only tell
     * whether the request threw.
     */
    suspend fun updateScormAttempt(attemptId: String, scormData: JsonElement): Either<Any, Throwable> = try {
        Success(
            client.put("scorm/attempt/$attemptId") {
                setBody(scormData)
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Reads the checkIfMustBeClosed endpoint for an attempt and decodes the body into
     * ApiScormCompletedResponse.
     */
    suspend fun checkIfScormCompleted(attemptId: String): Either<ApiScormCompletedResponse, Throwable> = try {
        Success(
            client.get("scorm/attempt/$attemptId/checkIfMustBeClosed").body<ApiScormCompletedResponse>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
