package com.m360.mobile.achievements.ui.update

import com.m360.mobile.achievements.core.entity.Achievement

/**
 * What to show when an achievement moves: a popup when it is earned, a toast for a new point.
 * [icon] and [background] are drawable resources.
 */
sealed class AchievementsUpdateUiModel {

    data class PopupUiModel(
        val type: Achievement.Type,
        val icon: Int,
        val titleText: String,
        val highlightedText: String,
    ) : AchievementsUpdateUiModel()

    data class ToastUiModel(
        val background: Int,
        val icon: Int,
        val titleText: String,
        val subtitleText: CharSequence,
    ) : AchievementsUpdateUiModel()
}
