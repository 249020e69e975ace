/*
 * Implements the external plugin repository over a Ktor HttpClient, sending one request per method
 * to a relative path and wrapping the outcome in Either. Each method catches any Throwable,
 * including network and decoding errors, and returns it as Failure instead of throwing. Successful
 * calls yield decoded JSON, raw image bytes or Unit, depending on the endpoint.
 */
package com.m360.mobile.externalplugin.data

import com.m360.mobile.externalplugin.core.ExternalPluginRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.utils.io.core.readBytes

import kotlinx.serialization.json.JsonElement

internal class ApiExternalPluginRepository(
    private val client: HttpClient
) : ExternalPluginRepository {

    override suspend fun getPath(pathId: String): Either<JsonElement, Throwable> {
        return try {
            val response = client.get("paths/$pathId")
            // Decoding into JsonElement happens inside the try, so a body that cannot be parsed
            // ends up as Failure rather than an exception.
            Success(response.body<JsonElement>())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun getPathSession(pathSessionId: String): Either<JsonElement, Throwable> {
        return try {
            val response = client.get("paths/sessions/$pathSessionId")
            Success(response.body<JsonElement>())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun getSessionClassroomSlots(
        classroomId: String,
        sessionId: String
    ): Either<JsonElement, Throwable> {
        return try {
            val response = client.get("paths/sessions/$sessionId/classrooms/$classroomId/learnerslots")
            Success(response.body<JsonElement>())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun requestEnrollmentInSessionWithClassrooms(
        sessionId: String,
        options: Map<String, Any?>,
    ): Either<Unit, Throwable> {
        return try {
            client
                .post("paths/sessions/$sessionId/requestEnrollment") {
                    // The body is whatever the client's serializer makes of ApiOptions; for
                    // example {"selectedSlotIdByClassroomId": {"c1": "s1"}, "message": "hi"}
                    // becomes slots [{classroomId: c1, classroomSlotId: s1}] with message "hi".
                    setBody(options.mapFormattedOptions())
                }
                .bodyAsText()
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    // Turns the classroom-to-slot map into a list of classroomId/classroomSlotId pairs.
    private fun Map<String, Any?>?.mapFormattedOptions(): ApiOptions? {
        // When the slot key is missing or not a map, the slot list is null. Keys and values pass
        // through toString. A message that is not a String throws ClassCastException here, which
        // the caller's try turns into Failure.
        return if (this == null) null
        else ApiOptions(
            selectedClassroomSlots =
            (this["selectedSlotIdByClassroomId"] as? Map<*, *>)?.entries?.map { entry ->
                mapOf("classroomId" to entry.key.toString(), "classroomSlotId" to entry.value.toString())
            },
            message = this["message"] as String?,
        )
    }

    override suspend fun checkInLearnerAttendance(
        attendanceSheetId: String,
        learnerId: String,
        signature: ByteArray
    ): Either<Unit, Throwable> {
        return try {
            // Uses PUT with the signature as the only form part; the response text is read and
            // discarded, as in the enrollment request.
            client.put("classrooms/attendanceSheets/$attendanceSheetId/learner/$learnerId/checkIn") {
                setBody(
                    MultiPartFormDataContent(
                        formData {
                            // The part is named "upload" and always labelled signature.png with
                            // PNG type, whatever format the bytes are actually in.
                            append("upload", signature, Headers.build {
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "filename=\"signature.png\""
                                )
                                append(HttpHeaders.ContentType, ContentType.Image.PNG.toString())
                            })
                        }
                    )
                )
                // Sets the multipart form-data type on the request so it matches the
                // MultiPartFormDataContent body.
                contentType(ContentType.MultiPart.FormData)
            }.bodyAsText()
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun getLearnerSignature(
        attendanceSheetId: String,
        learnerId: String
    ): Either<ByteArray, Throwable> {
        return try {
            val response =
                client.get("classrooms/attendanceSheets/$attendanceSheetId/learners/$learnerId/signature") {
                    accept(ContentType.Image.Any)
                }
            // Reads the whole channel into memory before returning, so the full image is held as
            // one ByteArray.
            Success(response.bodyAsChannel().readRemaining().readBytes())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun callApi(
        httpMethod: String,
        path: String,
        body: String?
    ): Either<JsonElement, Throwable> {
        return try {
            val response =
                client.request(path) {
                    // The method name is uppercased before parsing, so "post" maps to POST. Ktor
                    // creates a custom method for names it does not recognise rather than
                    // rejecting them.
                    method = HttpMethod.parse(httpMethod.uppercase())
                    setBody(body)
                }
            Success(response.body<JsonElement>())
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
