/*
 * Holds a course's external platform and launch URLs; mobileLaunchUrl decodes as null when the
 * field is absent.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseExternalContent(
    val externalPlatform: String,
    val launchUrl: String,
    val mobileLaunchUrl: String? = null,
)
