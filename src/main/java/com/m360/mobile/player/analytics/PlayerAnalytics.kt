package com.m360.mobile.player.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

/**
 * Course-level player events (opening a training, switching its language). The in-player events
 * (activities, corrections, downloads) are described by
 * [com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics].
 */
class PlayerAnalytics(private val analyticsManager: AnalyticsManager) {

    /**
     * The learner opened a training to play it; [launchPoint] says where from, when known.
     */
    fun onPlayTraining(trainingId: String, launchPoint: String?) {
        analyticsManager.logEvent(
            "Learn - Play Training",
            mapOf("training id" to trainingId, "launch point" to launchPoint),
        )
    }

    /**
     * The learner picked another language for the course's content.
     */
    fun onLanguageChanged(attemptId: String, lang: String) {
        analyticsManager.logEvent(
            "course - change language",
            mapOf("attempt id" to attemptId, "lang" to lang),
        )
    }
}
