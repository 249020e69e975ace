package com.m360.android.achievements.ui.update.popup

import android.content.Context
import com.m360.android.achievements.R
import com.m360.android.achievements.ui.utils.AchievementResourcesMapper
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.achievements.ui.update.popup.AchievementsPopupUiModelMapper

/**
 * The popup of an earned achievement: "Achievement earned: <title>", the title highlighted.
 */
class AchievementsPopupUiModelMapperImpl(
    private val context: Context,
) : AchievementsPopupUiModelMapper {

    private val resourcesMapper = AchievementResourcesMapper()

    override fun map(achievement: Achievement): AchievementsUpdateUiModel.PopupUiModel {
        val resources = resourcesMapper.map(achievement)
        val title = context.resources.getString(resources.title)
        return AchievementsUpdateUiModel.PopupUiModel(
            type = achievement.type,
            icon = resources.icon,
            titleText = context.resources.getString(R.string.achievement_popup_title, title),
            highlightedText = title,
        )
    }
}
