/*
 * Declares suspend operations for classroom enrollment and slots, learner signatures and
 * attendance check-in, path sessions, paths, and a generic API call. Each result is an Either that
 * carries the payload or a Throwable.
 */
package com.m360.mobile.externalplugin.core

import com.m360.mobile.util.Either
import kotlinx.serialization.json.JsonElement

interface ExternalPluginRepository {
    /**
     * The options map is untyped, so its keys and values are up to callers and implementations.
     */
    suspend fun requestEnrollmentInSessionWithClassrooms(
        sessionId: String,
        options: Map<String, Any?>,
    ): Either<Unit, Throwable>

    suspend fun getSessionClassroomSlots(
        classroomId: String,
        sessionId: String,
    ): Either<JsonElement, Throwable>

    suspend fun getLearnerSignature(
        attendanceSheetId: String,
        learnerId: String,
    ): Either<ByteArray, Throwable>

    /**
     * The signature is passed as raw bytes, the same type getLearnerSignature returns.
     */
    suspend fun checkInLearnerAttendance(
        attendanceSheetId: String,
        learnerId: String,
        signature: ByteArray,
    ): Either<Unit, Throwable>

    suspend fun getPathSession(
        pathSessionId: String,
    ): Either<JsonElement, Throwable>

    suspend fun getPath(
        pathId: String,
    ): Either<JsonElement, Throwable>

    /**
     * The HTTP method and path are plain strings, the body may be null, and the reply stays raw
     * JSON.
     */
    suspend fun callApi(
        httpMethod: String,
        path: String,
        body: String?,
    ): Either<JsonElement, Throwable>
}
