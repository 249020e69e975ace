/*
 * Fetches the user's progress for a list of courses in one call and maps each server widget to a
 * training progress keyed by course id, so callers never receive an error from it.
 */
package com.m360.mobile.attempt.core.interactor

import com.m360.mobile.attempt.data.api.ProgressApi
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.data.api.toTrainingProgress
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success

class GetCourseProgress(private val progressApi: ProgressApi) {
    /**
     * A widget without userCourseProgress gives a null value, and ids the server leaves out are
     * absent from the map.
     */
    suspend operator fun invoke(courseIds: List<Id<Course>>): Either<Map<Id<Course>, Progress?>, Throwable> {
        // As for programs, a failed fetch gives an empty map rather than an error.
        return progressApi
            .getCourseProgresses(courseIds.map { it.raw })
            .map { map -> map.entries.associate { (id, widget) -> Id<Course>(id) to widget.userCourseProgress?.toTrainingProgress() } }
            .fold(
                onSuccess = { Success(it) },
                onError = { Success(mapOf()) },
            )
    }

    suspend operator fun invoke(courseId: Id<Course>): Either<Progress?, Throwable> {
        // An id missing from the map, as after a failed fetch, comes back as Success(null).
        return invoke(listOf(courseId)).map { it[courseId] }
    }
}
