/*
 * Turns the current achievement of each type into the summary's content state.
 */
package com.m360.mobile.achievements.ui.summary.mapper

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel

interface AchievementsSummaryUiModelMapper {
    fun map(achievements: List<Achievement>): AchievementsSummaryUiModel.Content
}
