/*
 * Serialisable request body carrying a registration's legacy progress data, with instance and
 * sequence defaulting to zero.
 */
package com.m360.mobile.rustici.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSynchroniseCourseProgressBody(
    val instance: Int = 0,
    val isExitPlayer: Boolean = true,
    val legacyData: String,
    val registrationId: String,
    val sequence: Int = 0,
)
