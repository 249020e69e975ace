package com.m360.mobile.course.core.entity

import com.m360.mobile.util.Id

/**
 * What a course or an attempt knows of an element before loading it: its id, type and name.
 */
data class CourseElementSummary(
    val id: Id<CourseElement>,
    val type: CourseElement.Type,
    val name: String?,
)
