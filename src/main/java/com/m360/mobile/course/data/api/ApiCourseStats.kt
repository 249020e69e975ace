/*
 * Holds course statistics decoded with kotlinx.serialization; all three fields are nullable.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseStats(
    val success: Double?,
    val views: Int?,
    val medianTime: Double?
)
