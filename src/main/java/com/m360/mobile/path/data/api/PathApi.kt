/*
 * Wraps Ktor GET, POST and PUT calls to the path endpoints. Each call goes through request, so its
 * outcome is an Either rather than an exception. Read calls decode the body into the matching Api
 * type. Write calls decode the reply as a raw JsonElement and then return Unit. Coroutine
 * cancellation is rethrown instead of becoming a Failure.
 */
package com.m360.mobile.path.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Paths are relative, so the client must carry the API base URL. Every throwable, including
 * network, HTTP and decoding errors, comes back as a Failure.
 */
class PathApi(private val httpClient: HttpClient) {

    suspend fun getPath(pathId: String): Either<ApiPath, Throwable> = request {
        httpClient.get("paths/$pathId").body<ApiPath>()
    }

    suspend fun getPathTracking(pathId: String, userId: String): Either<ApiPathTracking, Throwable> = request {
        httpClient.get("paths/$pathId/learners/$userId/tracking").body<ApiPathTracking>()
    }

    suspend fun getPathRequirementsAndSteps(pathId: String, userId: String): Either<ApiPathRequirementsAndSteps, Throwable> = request {
        httpClient.get("paths/$pathId/learners/$userId/accessibility").body<ApiPathRequirementsAndSteps>()
    }

    suspend fun getHomePathSessions(pathId: String): Either<ApiHomePathSessions, Throwable> = request {
        httpClient.get("paths/$pathId/homeSessions").body<ApiHomePathSessions>()
    }

    /**
     * pathId is sent as a query parameter, and the reply is decoded as a plain String body.
     */
    suspend fun getBestPathLang(pathId: String): Either<String, Throwable> = request {
        httpClient.get("globalization/bestPathLang") { parameter("pathId", pathId) }.body<String>()
    }

    /**
     * The id of the learner's latest attempt of each course of the path, keyed by course id.
     */
    suspend fun getCoursesLatestAttempt(pathId: String): Either<Map<String, String>, Throwable> = request {
        httpClient.get("paths/$pathId/coursesLatestAttempt").body<Map<String, String>>()
    }

    suspend fun selfEnroll(sessionId: String, lang: String): Either<Unit, Throwable> = request {
        // The language goes in the JSON body through ApiLangBody. Decoding the reply to a
        // JsonElement makes the body get read and parsed, so a reply that can't be parsed surfaces
        // as a Failure.
        httpClient.post("paths/sessions/$sessionId/selfEnroll") { setBody(ApiLangBody(lang)) }.body<JsonElement>()
        Unit
    }

    suspend fun requestEnroll(sessionId: String): Either<Unit, Throwable> = request {
        // No request body is sent; the reply is decoded only so that errors surface inside
        // request.
        httpClient.post("paths/sessions/$sessionId/requestEnrollment").body<JsonElement>()
        Unit
    }

    suspend fun cancelRequestEnroll(sessionId: String): Either<Unit, Throwable> = request {
        httpClient.post("paths/sessions/$sessionId/cancelEnrollmentRequest").body<JsonElement>()
        Unit
    }

    suspend fun withdraw(sessionId: String): Either<Unit, Throwable> = request {
        httpClient.post("paths/sessions/$sessionId/withdraw").body<JsonElement>()
        Unit
    }

    suspend fun updateLanguage(sessionId: String, lang: String): Either<Unit, Throwable> = request {
        httpClient.put("paths/sessions/$sessionId/lang") { setBody(ApiLangBody(lang)) }.body<JsonElement>()
        Unit
    }

    /**
     * Being inline lets block call suspending Ktor functions even though request itself is not
     * suspend.
     */
    private inline fun <T> request(block: () -> T): Either<T, Throwable> = try {
        Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Private, so this body shape is used only by selfEnroll and updateLanguage.
     */
    @Serializable
    private data class ApiLangBody(val lang: String)
}
