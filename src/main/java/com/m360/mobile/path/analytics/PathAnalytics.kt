package com.m360.mobile.path.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

class PathAnalytics(private val analyticsManager: AnalyticsManager) {

    /**
     * The learner picked another language for the path's content.
     */
    fun onLanguageChanged(pathId: String, userId: String, lang: String) {
        analyticsManager.logEvent(
            "path - change language",
            mapOf("pathId" to pathId, "userId" to userId, "lang" to lang),
        )
    }
}
