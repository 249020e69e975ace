/*
 * Wraps each classroom endpoint in a suspend call on the given HttpClient. JSON is decoded into
 * the Api models, and every outcome passes through request into an Either. The three writes use
 * PUT with small private JSON bodies and return Unit.
 */
package com.m360.mobile.classroom.data.api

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
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Paths are relative, so the client must carry the API base URL. Every throwable comes back as a
 * Failure.
 */
class ClassroomApi(private val httpClient: HttpClient) {

    suspend fun getClassroomSlots(sessionId: String?, classroomId: String): Either<List<ApiClassroomSlot>, Throwable> =
        request {
            // Without a session, the sessionId query parameter is left out entirely rather than
            // sent empty.
            httpClient.get("classrooms/$classroomId/slots") {
                if (sessionId != null) parameter("sessionId", sessionId)
            }.body<List<ApiClassroomSlot>>()
        }

    suspend fun getSessionClassroomSlots(sessionId: String, classroomId: String): Either<ApiClassroomSlots, Throwable> =
        request {
            httpClient.get("paths/sessions/$sessionId/classrooms/$classroomId/learnerslots").body<ApiClassroomSlots>()
        }

    suspend fun registerToSlot(sessionId: String, slotId: String): Either<Unit, Throwable> = request {
        // The reply is decoded as a JsonElement only to read it, then dropped and Unit returned. A
        // reply that cannot be read this way ends as a Failure.
        httpClient.put("classrooms/slots/$slotId/register") { setBody(ApiSessionBody(sessionId)) }.body<JsonElement>()
        Unit
    }

    suspend fun rsvp(slotId: String, going: Boolean): Either<Unit, Throwable> = request {
        // The boolean is sent as the string yes or no; for example, going = false sends
        // {"going":"no"}.
        httpClient.put("classrooms/slots/$slotId/rsvp") { setBody(ApiRsvpBody(if (going) "yes" else "no")) }
            .body<JsonElement>()
        Unit
    }

    suspend fun getClassroomSlotContext(slotId: String): Either<ApiClassroomSlotContext, Throwable> = request {
        httpClient.get("classrooms/slots/$slotId/context").body<ApiClassroomSlotContext>()
    }

    suspend fun getAttendanceSheet(attendanceSheetId: String): Either<ApiAttendanceSheet, Throwable> = request {
        httpClient.get("classrooms/attendanceSheets/$attendanceSheetId").body<ApiAttendanceSheet>()
    }

    suspend fun checkIn(attendanceSheetId: String, code: String): Either<Unit, Throwable> = request {
        // CheckInToAttendanceSheetInteractor tells a wrong code from a closed sheet by the status
        // code of the Failure returned here.
        httpClient.put("classrooms/attendanceSheets/$attendanceSheetId/checkIn") { setBody(ApiCodeBody(code)) }
            .body<JsonElement>()
        Unit
    }

    /**
     * Inline, so block may call suspend functions of the suspend caller. CancellationException is
     * rethrown so that cancelling the caller's coroutine still cancels it rather than yielding a
     * Failure.
     */
    private inline fun <T> request(block: () -> T): Either<T, Throwable> = try {
        Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Serialized as {"sessionId": ...} in the registration request.
     */
    @Serializable
    private data class ApiSessionBody(val sessionId: String)

    @Serializable
    private data class ApiRsvpBody(val going: String)

    @Serializable
    private data class ApiCodeBody(val code: String)
}
