/*
 * Builds the toast shown when an achievement gains a point without being earned.
 */
package com.m360.mobile.achievements.ui.update.toast

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel

interface AchievementsToastUiModelMapper {
    fun map(achievement: Achievement): AchievementsUpdateUiModel.ToastUiModel
}
