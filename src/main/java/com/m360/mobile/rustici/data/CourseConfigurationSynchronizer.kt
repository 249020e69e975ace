package com.m360.mobile.rustici.data

import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.mapUnit
import com.m360.mobile.util.Id

/**
 * Sends to the platform the configuration (progress) the offline player saved for a course, for
 * every user who holds a copy of it with an attempt.
 */
class CourseConfigurationSynchronizer(
    private val offlineRusticiRepository: OfflineRusticiRepository,
    private val onlineRusticiRepository: OnlineRusticiRepository,
) {
    suspend fun synchroniseCourse(courseId: Id<RusticiCourse>): Either<Unit, Throwable> =
        offlineRusticiRepository.getCourses(courseId).flatMap { courses ->
            courses
                .mapNotNull { course ->
                    val attemptId = course.attemptId ?: return@mapNotNull null
                    val configuration = course.configuration ?: return@mapNotNull null
                    onlineRusticiRepository.synchroniseCourseConfiguration(attemptId, course.registrationId, configuration)
                }
                .combine()
                .mapUnit()
        }
}
