package com.m360.mobile.validations.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

/**
 * Logged when an assessor sends the result of a corrected answer.
 */
class OnResponseCorrectedEvent(
    correctionId: String,
    questionType: String,
    success: Boolean,
) : AnalyticsEvent(
    name = "Mobile - Response corrected",
    properties = mapOf(
        "correctionId" to correctionId,
        "questionType" to questionType,
        "success" to success,
    ),
)
