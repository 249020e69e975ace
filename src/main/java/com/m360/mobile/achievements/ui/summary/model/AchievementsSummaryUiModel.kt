package com.m360.mobile.achievements.ui.summary.model

import com.m360.mobile.design.ErrorUiModel

sealed class AchievementsSummaryUiModel {
    data object Loading : AchievementsSummaryUiModel()
    data class Content(val achievements: List<AchievementSummaryUiModel>) : AchievementsSummaryUiModel()
    data class Error(val error: ErrorUiModel) : AchievementsSummaryUiModel()
}

/**
 * The current achievement of one type: [icon] is a drawable resource, [progress] a percentage.
 */
data class AchievementSummaryUiModel(
    val icon: Int,
    val title: String,
    val progress: Int,
)
