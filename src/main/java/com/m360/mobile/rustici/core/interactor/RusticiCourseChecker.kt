/*
 * Answers whether a course is a Rustici course. It loads the course from the repository at the
 * requested freshness and applies isRusticiCourse to it. A load failure is converted, reported and
 * returned as Failure.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.isRusticiCourse
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

class RusticiCourseChecker(
    val courseRepository: CourseRepository,
) {

    data class Request(
        val courseId: Id<Course>,
        val freshness: Duration,
    )

    sealed class Response {
        data class Success(val isRustici: Boolean) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The freshness value is passed to getCourse unchanged and is not interpreted here.
     */
    suspend fun execute(request: Request): Response = courseRepository
        .getCourse(request.courseId, request.freshness)
        .map(::isRusticiCourse)
        .map<Response>(Response::Success)
        .getOrElse { Response.Failure(it.toM360Error().also { error -> error.report() }) }
}
