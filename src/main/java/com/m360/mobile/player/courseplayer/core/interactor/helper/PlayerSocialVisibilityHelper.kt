package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrNull

/**
 * Tells whether the social parts of the player (forum, reactions) are shown for a course. A
 * course whose visibility can't be had shows none.
 */
class PlayerSocialVisibilityHelper(
    private val courseRepository: CourseRepository,
) {
    suspend fun isSocialVisible(courseId: Id<Course>): Boolean =
        courseRepository.getCourseVisibility(courseId).getOrNull() ?: false
}
