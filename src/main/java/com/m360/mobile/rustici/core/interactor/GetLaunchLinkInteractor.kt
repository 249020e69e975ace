/*
 * Turns the online repository's Either for an attempt's launch link into a sealed Response that
 * callers can match on with when.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * The link at which the online Rustici player plays an attempt of a course.
 */
class GetLaunchLinkInteractor(
    private val onlineRusticiRepository: OnlineRusticiRepository,
) {
    data class Request(val attemptId: Id<Attempt>, val courseId: Id<RusticiCourse>)

    sealed class Response {
        data class Success(val url: String) : Response()
        data class Failure(val exception: Throwable) : Response()
    }

    /**
     * The lookup is keyed by the raw attempt id. A First result becomes Success carrying the link
     * text, and a Second becomes Failure carrying the thrown error.
     */
    suspend fun execute(request: Request): Response =
        when (val result = onlineRusticiRepository.getCourseLaunchLink(request.attemptId.raw)) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value)
        }
}
