/*
 * Groups three pending-item counts into one immutable value, with no range checks on them.
 */
package com.m360.mobile.platform.core.entity

data class PlatformNotifs(
    val nbAssessmentsTodo: Int,
    val nbCorrectionsTodo: Int,
    val nbQuestionsToRetry: Int,
)
