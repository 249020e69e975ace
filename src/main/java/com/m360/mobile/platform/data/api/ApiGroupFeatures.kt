package com.m360.mobile.platform.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The features active for one group, named as in [ApiGroupFeatureKeys.allKeys].
 */
@Serializable
data class ApiGroupFeatures(
    @SerialName("paths_enrollmentPlugin")
    val pathsEnrollmentPlugin: Boolean = false,
)
