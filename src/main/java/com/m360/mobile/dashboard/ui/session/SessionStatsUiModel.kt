/*
 * Screen states of one session's statistics: loading, error, or content.
 */
package com.m360.mobile.dashboard.ui.session

import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive
import com.m360.mobile.design.ErrorUiModel

sealed class SessionStatsUiModel {
    data object Loading : SessionStatsUiModel()
    data class Error(val error: ErrorUiModel) : SessionStatsUiModel()
    /**
     * The internal constructor and learnersToRevive keep construction inside the module while
     * holding the learner ids that a reminder needs; isRefreshing marks a reload during which the
     * old figures are still shown.
     */
    data class Content internal constructor(
        val title: String,
        val endDate: EndDate,
        internal val learnersToRevive: LearnersToRevive,
        /** Fractions between 0 and 1. */
        val completionRate: Float,
        val successRate: Float,
        val isRefreshing: Boolean,
    ) : SessionStatsUiModel()
}
