package com.m360.mobile.player.rating.core.boundary

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

/**
 * Events of the store rating prompt and of the feedback prompt that follows a refusal.
 */
class RatingAnalytics(private val analyticsManager: AnalyticsManager) {

    fun onRatingDisplayed() = analyticsManager.logEvent("Rating - Display")

    fun onRatingAccepted() = analyticsManager.logEvent("Rating - Accept")

    fun onRatingDeclined() = analyticsManager.logEvent("Rating - Decline")

    fun onFeedbackAccepted() = analyticsManager.logEvent("Rating - Feedback accept")

    fun onFeedbackDeclined() = analyticsManager.logEvent("Rating - Feedback decline")
}
