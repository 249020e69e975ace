/*
 * Wraps the dashboard endpoints on a Ktor client: three GETs decode JSON bodies into the Api
 * models, and one POST sends a reminder body. The paths are relative and resolve against whatever
 * base the client is set up with.
 */
package com.m360.mobile.dashboard.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Each call returns a Success with the decoded body, or a Failure with whatever was thrown during
 * the request or decoding.
 */
class DashboardApi(
    private val client: HttpClient,
) {
    suspend fun getMySessions(): Either<List<ApiSession>, Throwable> =
        runCatching {
            // The explicit type selects the type that body() decodes into; a body that does not
            // fit throws, and that becomes a Failure.
            val response: List<ApiSession> = client.get("dashboard/sessions").body()
            Success(response)
        }.getOrElse { Failure(it) }

    suspend fun getSessionStats(sessionId: String): Either<ApiSessionStats, Throwable> =
        runCatching {
            val response: ApiSessionStats = client.get("dashboard/sessions/$sessionId").body()
            Success(response)
        }.getOrElse { Failure(it) }

    suspend fun getUsersProgress(sessionId: String): Either<List<ApiUserProgress>, Throwable> =
        runCatching {
            val response: List<ApiUserProgress> = client.get("dashboard/sessions/$sessionId/users").body()
            Success(response)
        }.getOrElse { Failure(it) }

    suspend fun sendReminder(sessionId: String, userIds: List<String>): Either<Unit, Throwable> =
        runCatching {
            // The response body is never read, so only what the client itself throws, such as a
            // network error or a status check it is set up to make, turns into Failure.
            client.post("dashboard/sessions/$sessionId/reminders") {
                contentType(ContentType.Application.Json)
                // Serialised as a JSON object with a users array of raw ids, which matches the
                // content type set on the line above.
                setBody(ApiReminderBody(userIds))
            }
            Success(Unit)
        }.getOrElse { Failure(it) }
}
