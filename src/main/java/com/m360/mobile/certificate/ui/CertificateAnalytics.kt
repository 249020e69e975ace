/*
 * Logs certificate events through the analytics manager: downloads carry a fixed source, and
 * LinkedIn shares carry the user and path ids.
 */
package com.m360.mobile.certificate.ui

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

class CertificateAnalytics(private val analytics: AnalyticsManager) {

    fun onCertificateDownload() {
        analytics.logEvent(
            "certificate - download certificate",
            mapOf("Source" to "profile_stats"),
        )
    }

    fun onLinkedInShare(hasLinkedIn: Boolean, userId: String, pathId: String) {
        // The event name records whether the LinkedIn app was available when the user shared.
        val eventName = if (hasLinkedIn) "path - click share on linkedin" else "path - share but no linkedin installed"
        analytics.logEvent(eventName, mapOf("userId" to userId, "pathId" to pathId))
    }
}
