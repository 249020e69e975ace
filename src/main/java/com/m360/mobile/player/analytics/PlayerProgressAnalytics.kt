package com.m360.mobile.player.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

/**
 * Navigation events of the course player: next/previous buttons, the summary and its items.
 */
class PlayerProgressAnalytics(private val analyticsManager: AnalyticsManager) {

    fun onNextClick() = analyticsManager.logEvent("Player - Next")

    fun onPreviousClick() = analyticsManager.logEvent("Player - Previous")

    fun onSummaryClick() = analyticsManager.logEvent("Player - Summary")

    fun onItemClick() = analyticsManager.logEvent("Player - Summary item")
}
