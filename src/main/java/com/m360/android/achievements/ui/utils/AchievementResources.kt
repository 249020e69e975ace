package com.m360.android.achievements.ui.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The resources that show one achievement: its [icon], its [title], the [instruction] telling how
 * to earn it, the [target] text ("%1$d of %2$d"), the optional [callToAction] label and the toast
 * [subtitle] (formatted score, target).
 */
internal data class AchievementResources(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @StringRes val instruction: Int,
    @StringRes val target: Int?,
    @StringRes val callToAction: Int?,
    @StringRes val subtitle: Int,
)
