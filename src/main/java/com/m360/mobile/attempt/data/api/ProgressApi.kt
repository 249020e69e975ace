/*
 * Posts sets of ids to the widgets endpoints and decodes maps keyed by id, wrapping the result in
 * Either; cancellation is rethrown and any other throwable becomes a Failure.
 */
package com.m360.mobile.attempt.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * The user's progress in courses and program sessions, keyed by id.
 */
class ProgressApi(
    private val client: HttpClient,
) {
    internal suspend fun getCourseProgresses(courseIds: List<String>): Either<Map<String, ApiCourseWidget>, Throwable> = try {
        Success(
            client.post("courses/widgets") {
                // toSet drops duplicate ids before sending, so [a, a] posts a single id.
                setBody(ApiIds(courseIds.toSet()))
            }.body<Map<String, ApiCourseWidget>>()
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working, since the catch-all below would
        // otherwise swallow it.
        throw e
    } catch (e: Throwable) {
        // Decoding errors thrown by body end here too.
        Failure(e)
    }

    internal suspend fun getProgramProgresses(programSessionIds: List<String>): Either<Map<String, ApiProgramWidget>, Throwable> = try {
        Success(
            client.post("programSessions/widgets") {
                setBody(ApiIds(programSessionIds.toSet()))
            }.body<Map<String, ApiProgramWidget>>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
