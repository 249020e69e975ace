/*
 * Logs an analytics event when an earned-achievement popup appears.
 */
package com.m360.mobile.achievements.core.boundary

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.analytics.core.boundary.AnalyticsManager

class AchievementsAnalytics(private val analytics: AnalyticsManager) {

    /** An earned-achievement popup was shown. */
    fun onAchievementPopup(type: Achievement.Type) {
        // The type is sent as its enum name, e.g. COURSES_PLAYED.
        analytics.logEvent("achievements - popup", mapOf("type" to type.name))
    }
}
