/*
 * Builds the summary model from a flat list of achievements, keeping their order. Each item gets
 * its icon and resolved title from AchievementResourcesMapper, plus a percentage progress computed
 * from score and target score.
 */
package com.m360.android.achievements.ui.summary.mapper

import android.content.Context
import com.m360.android.achievements.ui.utils.AchievementResources
import com.m360.android.achievements.ui.utils.AchievementResourcesMapper
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import com.m360.mobile.achievements.ui.summary.model.AchievementSummaryUiModel
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel

internal class AchievementsSummaryUiModelMapperImpl(
    private val context: Context,
) : AchievementsSummaryUiModelMapper {

    private val resourcesMapper = AchievementResourcesMapper()

    override fun map(achievements: List<Achievement>): AchievementsSummaryUiModel.Content {
        // The local list shadows the parameter, and each item is mapped together with its own
        // resource ids.
        val achievements = achievements.map { achievement ->
            map(achievement, resourcesMapper.map(achievement))
        }
        return AchievementsSummaryUiModel.Content(achievements)
    }

    private fun map(
        achievement: Achievement,
        res: AchievementResources,
    ): AchievementSummaryUiModel {
        // Progress here is not capped and ignores status, so score 15 with target 10 gives 150 and
        // a locked achievement still shows its score.
        return AchievementSummaryUiModel(
            icon = res.icon,
            title = context.resources.getString(res.title),
            progress = ((achievement.score * 100) / achievement.targetScore).toInt(),
        )
    }
}
