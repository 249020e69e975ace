package com.m360.mobile.achievements.ui.list.model

import com.m360.mobile.design.ErrorUiModel

sealed class AchievementsUiModel {
    data object Loading : AchievementsUiModel()

    /** One list per category (type), in display order. */
    data class Content(val categories: List<List<AchievementUiModel>>) : AchievementsUiModel()

    data class Error(val error: ErrorUiModel) : AchievementsUiModel()
}
