package com.m360.mobile.challenge.navigation

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation

/**
 * Replays an attempt of a challenge's course in the course player, from a course element or from
 * the start.
 */
data class ReplayPlayerNavigation(
    val attemptId: Id<Attempt>,
    val courseId: Id<Course>,
    val courseElementId: Id<CourseElement>?,
) : Navigation()
