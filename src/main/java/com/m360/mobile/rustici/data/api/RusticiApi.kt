/*
 * Wraps the platform's Rustici HTTP endpoints on one Ktor client. Each public call runs inside
 * request, which wraps a returned value in Success and a thrown error in Failure, but rethrows
 * coroutine cancellation. Text endpoints read the raw body, while refreshCourse and
 * getCoursesVersion decode JSON into API classes.
 */
package com.m360.mobile.rustici.data.api

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * The platform's Rustici endpoints (player, registrations, course versions and configurations).
 * Every failure, network or decoding, comes back as a Failure.
 */
class RusticiApi(private val client: HttpClient) {

    suspend fun getPlayerVersion(): Either<String, Throwable> = request {
        client.get("rustici/player/version").bodyAsText()
    }

    suspend fun createRegistration(attemptId: String): Either<Unit, Throwable> = request {
        client.post("rustici/attempts/$attemptId/registration")
        // Unit is returned explicitly, so the response body is dropped and only a thrown failure
        // matters.
        Unit
    }

    suspend fun getCoursesVersion(courseIds: List<Id<RusticiCourse>>, language: String): Either<ApiCoursesVersion, Throwable> = request {
        client.get("rustici/courses/versions") {
            // Ids are joined with commas into one query value, so ids a and b give ids=a,b. An
            // empty list sends an empty ids value.
            parameter("ids", courseIds.joinToString(",") { it.raw })
            parameter("lang", language)
        }.body<ApiCoursesVersion>()
    }

    suspend fun getCourseLaunchLink(attemptId: String): Either<String, Throwable> = request {
        client.get("rustici/attempts/$attemptId/launchLink").bodyAsText()
    }

    suspend fun refreshCourse(attemptId: String): Either<ApiRefreshCourse, Throwable> = request {
        // The answer decodes into ApiRefreshCourse, whose status stays null when the JSON omits
        // it.
        client.put("rustici/attempts/$attemptId/refresh").body<ApiRefreshCourse>()
    }

    suspend fun getCourseConfiguration(attemptId: Id<Attempt>): Either<String, Throwable> = request {
        client.get("rustici/attempts/${attemptId.raw}/configuration").bodyAsText()
    }

    /**
     * Sends the configuration saved by the offline player, so that the platform's progress of the
     * attempt follows it.
     */
    suspend fun synchroniseCourseConfiguration(
        attemptId: Id<Attempt>,
        registrationId: String,
        configuration: String,
    ): Either<Unit, Throwable> = request {
        client.put("rustici/attempts/${attemptId.raw}/configuration") {
            // The JSON content type lets the client's content negotiation serialize the body
            // object.
            contentType(ContentType.Application.Json)
            // The saved configuration travels as legacyData, next to the registration id.
            setBody(ApiSynchroniseCourseProgressBody(legacyData = configuration, registrationId = registrationId))
        }
        Unit
    }

    /**
     * Being inline lets the suspend calls inside block run directly in the caller's coroutine.
     */
    private inline fun <T> request(block: () -> T): Either<T, Throwable> = try {
        Success(block())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of reporting a
        // Failure.
        throw e
    } catch (e: Throwable) {
        // Any other throwable, including Errors that are not Exceptions, becomes a Failure value.
        Failure(e)
    }
}
