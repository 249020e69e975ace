/*
 * Serializable counts of the user's pending items; each is zero when the response omits it.
 */
package com.m360.mobile.platform.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiPlatformNotifs(
    val nbAssessmentsTodo: Int = 0,
    val nbCorrectionsTodo: Int = 0,
    val nbQuestionsToRetry: Int = 0,
)
