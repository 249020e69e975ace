package com.m360.android.achievements.ui.utils

import com.m360.android.achievements.R
import com.m360.mobile.achievements.core.entity.Achievement

/**
 * Picks the resources of an achievement from its type.
 */
internal class AchievementResourcesMapper {

    fun map(achievement: Achievement): AchievementResources = when (achievement.type) {
        Achievement.Type.COURSES_PLAYED -> AchievementResources(
            icon = R.drawable.ic_achievement_courses_played,
            title = R.string.achievement_courses_played_title,
            instruction = R.string.achievement_courses_played_instruction,
            target = R.string.achievement_courses_played_target,
            callToAction = R.string.achievement_courses_played_cta,
            subtitle = R.string.achievement_courses_played_subtitle,
        )
        Achievement.Type.REACTIONS_GIVEN -> AchievementResources(
            icon = R.drawable.ic_achievement_reactions_given,
            title = R.string.achievement_reactions_given_title,
            instruction = R.string.achievement_reactions_given_instruction,
            target = R.string.achievement_reactions_given_target,
            callToAction = null,
            subtitle = R.string.achievement_reactions_given_subtitle,
        )
    }
}
