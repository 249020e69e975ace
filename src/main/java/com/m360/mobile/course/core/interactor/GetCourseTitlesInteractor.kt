/*
 * Fetches course names for a list of ids through CourseRepository and wraps the outcome: the
 * repository's map becomes Success as is, and any error becomes Failure after conversion with
 * toM360Error.
 */
package com.m360.mobile.course.core.interactor

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * The titles of courses, keyed by course id.
 */
class GetCourseTitlesInteractor internal constructor(
    private val courseRepository: CourseRepository,
) {
    data class Request(val courseIds: List<Id<Course>>)

    sealed class Response {
        data class Success(val courseTitles: Map<Id<Course>, String>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Ids the repository leaves out simply have no entry in the map, since the result is not
     * checked against the request.
     */
    suspend fun get(request: Request): Response =
        when (val outcome = courseRepository.getCourseTitles(request.courseIds)) {
            is Either.First -> Response.Success(outcome.value)
            is Either.Second -> Response.Failure(outcome.value.toM360Error())
        }
}
