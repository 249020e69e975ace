/*
 * Serializable pair of a course's _id and name; both fields are required when decoding.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCourseName(
    val _id: String,
    val name: String,
)
