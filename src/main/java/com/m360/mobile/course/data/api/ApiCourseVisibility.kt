/*
 * Carries a course's visibility flag, which is non-null with no default.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseVisibility(
    val isVisible: Boolean
)
