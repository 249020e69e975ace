/*
 * Sends challenge-creation events to the AnalyticsManager: the Timestamp overload logs the picked
 * deadline as an ISO-8601 string, the other overload logs a plain deadline-edit event, and
 * onChallengeCreated attaches the course id.
 */
package com.m360.mobile.challenge.ui.presenter

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toIso8601String

class ChallengeAnalytics(private val analytics: AnalyticsManager) {

    fun onChallengeCreationDeadlineEdition() {
        analytics.logEvent("challenge - edit deadline")
    }

    fun onChallengeCreationDeadlineEdition(selectedExpiryDate: Timestamp) {
        analytics.logEvent("challenge - deadline selected", mapOf("deadline" to selectedExpiryDate.toIso8601String()))
    }

    fun onChallengeCreated(courseId: String) {
        analytics.logEvent("challenge - create challenge", mapOf("courseId" to courseId))
    }
}
