/*
 * Builds the achievements list screen model from achievements grouped in categories, keeping both
 * the grouping and the order. For each achievement, AchievementResourcesMapper supplies resource
 * ids, and the private map resolves them through the Context into strings. It also derives the
 * background from the status and meta type, a capped percentage progress, and the earned, locked
 * and call-to-action flags. The description uses the formatted target text when there is one and
 * otherwise falls back to the instruction string.
 */
package com.m360.android.achievements.ui.list.mapper

import android.content.Context
import com.m360.android.achievements.R
import com.m360.android.achievements.ui.utils.AchievementResources
import com.m360.android.achievements.ui.utils.AchievementResourcesMapper
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.entity.Achievement.MetaType.CHAMPION
import com.m360.mobile.achievements.core.entity.Achievement.MetaType.LEARNER
import com.m360.mobile.achievements.core.entity.Achievement.Status.EARNED
import com.m360.mobile.achievements.core.entity.Achievement.Status.LOCKED
import com.m360.mobile.achievements.core.entity.Achievement.Status.UNLOCKED
import com.m360.mobile.achievements.ui.list.mapper.AchievementsUiModelMapper
import com.m360.mobile.achievements.ui.list.model.AchievementUiModel
import com.m360.mobile.achievements.ui.list.model.AchievementsUiModel
import kotlin.math.min

internal class AchievementsUiModelMapperImpl(
    private val context: Context,
) : AchievementsUiModelMapper {

    private val resourcesMapper = AchievementResourcesMapper()

    /**
     * Each inner list becomes one category of UI models, so the output has the same shape as the
     * input.
     */
    override fun map(achievements: List<List<Achievement>>): AchievementsUiModel.Content {
        val categories = achievements.map { achievementList ->
            achievementList.map { achievement ->
                map(achievement, resourcesMapper.map(achievement))
            }
        }
        return AchievementsUiModel.Content(categories)
    }

    private fun map(
        achievement: Achievement,
        res: AchievementResources,
    ): AchievementUiModel {
        // The call-to-action text is an empty string when the resources have no call to action,
        // and the button is shown only for UNLOCKED achievements that have one.
        return AchievementUiModel(
            type = achievement.type,
            targetScore = achievement.targetScore,
            background = getBackground(achievement),
            icon = res.icon,
            title = context.resources.getString(res.title),
            description = buildTargetString(achievement, res.target, achievement.index.toInt())
                ?: context.resources.getString(res.instruction),
            callToActionText = res.callToAction?.let(context.resources::getString).orEmpty(),
            progress = getProgress(achievement),
            showCallToAction = (achievement.status == UNLOCKED) && res.callToAction != null,
            isEarned = achievement.status == EARNED,
            isLocked = achievement.status == LOCKED,
        )
    }

    /**
     * EARNED and LOCKED always get a fixed drawable, while UNLOCKED gets a drawable chosen by the
     * achievement type's meta type.
     */
    private fun getBackground(achievement: Achievement): Int {
        return when (achievement.status) {
            EARNED -> R.drawable.bg_achievement_earned
            UNLOCKED -> when (achievement.type.metaType) {
                LEARNER -> R.drawable.bg_achievement_learner
                CHAMPION -> R.drawable.bg_achievement_champion
            }
            LOCKED -> R.drawable.bg_achievement_locked
        }
    }

    private fun buildTargetString(
        achievement: Achievement,
        targetRes: Int?,
        index: Int,
    ): String? {
        // The score passed to the format is capped at the target, so score 12 with target 10 is
        // formatted with 10 and 10.
        val targetText = if (targetRes != null) {
            context.resources.getString(
                targetRes,
                min(achievement.score, achievement.targetScore),
                achievement.targetScore,
            )
        } else {
            null
        }
        // When index is 0, the result is null even if a target resource exists, so the caller
        // falls back to the instruction string.
        return if (index != 0) {
            targetText
        } else {
            null
        }
    }

    /**
     * Locked achievements show 0 progress whatever their score.
     */
    private fun getProgress(achievement: Achievement): Int {
        return if (achievement.status == LOCKED) {
            0
        } else {
            // For example, score 3 with target 4 gives 75, and score 5 with target 4 gives 125,
            // which is capped to 100.
            min(100, ((achievement.score * 100) / achievement.targetScore).toInt())
        }
    }
}
