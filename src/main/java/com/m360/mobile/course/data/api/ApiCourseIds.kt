/*
 * Serializable wrapper carrying a list of course id strings under the key ids.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCourseIds(
    val ids: List<String>,
)
