/*
 * Kotlinx-serializable model holding a list of courses, each with an id, language and integer
 * version.
 */
package com.m360.mobile.rustici.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCoursesVersion(
    val courses: List<Course>
) {
    @Serializable
    data class Course(
        val _id: String,
        val lang: String,
        val version: Int,
    )
}
