/*
 * Pairs a course id with its name, without the rest of the course.
 */
package com.m360.mobile.course.core.entity

import com.m360.mobile.util.Id

data class CourseTitle(
    val id: Id<Course>,
    val name: String,
)
