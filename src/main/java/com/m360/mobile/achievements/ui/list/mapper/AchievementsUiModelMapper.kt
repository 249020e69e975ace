/*
 * Turns grouped achievements, one list per type, into the list screen's content state.
 */
package com.m360.mobile.achievements.ui.list.mapper

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.list.model.AchievementsUiModel

interface AchievementsUiModelMapper {
    fun map(achievements: List<List<Achievement>>): AchievementsUiModel.Content
}
