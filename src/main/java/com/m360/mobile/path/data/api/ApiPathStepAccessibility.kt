package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

/**
 * Whether the learner can open a step; when not, reason tells why ("linearity",
 * "missing-session", "not-available", "not-enrolled", "requirements-not-met").
 */
@Serializable
data class ApiPathStepAccessibility(
    val step: ApiPathTracking.Step,
    val accessible: Boolean? = null,
    val reason: String? = null,
    val sessionId: String? = null,
    val remainingAttempts: Int? = null,
)
