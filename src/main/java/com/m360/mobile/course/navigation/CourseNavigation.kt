/*
 * Describes the two ways to open a course: freely, with an optional home tab and group id, or
 * inside a path session, whose id is required.
 */
package com.m360.mobile.course.navigation

import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation

sealed class CourseNavigation : Navigation() {

    data class FreeCourse(
        val courseId: String,
        val fromTab: HomeTab? = null,
        val groupId: String? = null,
    ) : CourseNavigation()

    data class PathCourse(
        val courseId: String,
        val pathSessionId: String,
    ) : CourseNavigation()
}
