/*
 * Reports whether a course's import has finished. The course is fetched with a zero Duration. A
 * course that isn't a Rustici course counts as complete at once; a Rustici course checks its
 * import job status for the current content language, lowercased.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.ImportJob
import com.m360.mobile.course.core.entity.isRusticiCourse
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import kotlin.time.Duration

class CourseImportStatusChecker(
    private val courseRepository: CourseRepository,
    private val localeRepository: LocaleRepository,
) {
    suspend fun isImportComplete(courseId: Id<Course>): Either<Boolean, Throwable> {
        return courseRepository.getCourse(courseId, Duration.ZERO).flatMap { course ->
            if (!isRusticiCourse(course)) {
                Success(true)
            } else {
                val language = localeRepository.getCurrentContentLanguage().lowercase()
                courseRepository.getImportJobStatus(
                    courseId = courseId,
                    language = language,
                ).flatMap {
                    // A status other than Complete throws CourseImportIsNotCompleteException
                    // inside runCatching, so an unfinished import comes back as a Failure, not
                    // Success(false). The Success value here is only ever true.
                    runCatching {
                        if (it.status != ImportJob.Status.Complete) throw CourseImportIsNotCompleteException()
                    }.fold(
                        onSuccess = { Success(true) },
                        onFailure = { Failure(it) },
                    )
                }
            }
        }
    }

    /**
     * Marks an import job whose status isn't Complete; it carries no message or cause.
     */
    class CourseImportIsNotCompleteException : Exception()
}
