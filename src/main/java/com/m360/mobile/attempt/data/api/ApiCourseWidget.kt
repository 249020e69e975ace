/*
 * Serializable wrapper whose course progress decodes to null when the field is absent.
 */
package com.m360.mobile.attempt.data.api

import com.m360.mobile.training.data.api.ApiCourseProgress
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCourseWidget(
    val userCourseProgress: ApiCourseProgress? = null
)
