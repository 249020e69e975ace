/*
 * Wraps a course element together with a name and a course id string.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.course.core.entity.CourseElement

class SearchCourseElement(
    val name: String,
    val courseId: String,
    val courseElement: CourseElement
)
