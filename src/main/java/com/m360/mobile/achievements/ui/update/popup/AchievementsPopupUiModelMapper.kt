/*
 * Builds the popup shown for an achievement whose status is EARNED.
 */
package com.m360.mobile.achievements.ui.update.popup

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel

interface AchievementsPopupUiModelMapper {
    fun map(achievement: Achievement): AchievementsUpdateUiModel.PopupUiModel
}
