package com.m360.mobile.achievements.ui.list.model

import com.m360.mobile.achievements.core.entity.Achievement

/**
 * One achievement card; [background] and [icon] are drawable resources, [progress] a percentage.
 */
data class AchievementUiModel(
    val type: Achievement.Type,
    val targetScore: Long,
    val background: Int,
    val icon: Int,
    val title: String,
    val description: String,
    val callToActionText: String,
    val progress: Int,
    val showCallToAction: Boolean,
    val isEarned: Boolean,
    val isLocked: Boolean,
)
