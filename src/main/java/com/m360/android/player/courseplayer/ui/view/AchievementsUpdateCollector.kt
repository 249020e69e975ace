package com.m360.android.player.courseplayer.ui.view

import android.app.Activity
import android.view.ViewGroup
import com.m360.android.achievements.ui.update.AchievementsUpdateView
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows achievement updates (toast or popup) over the activity's content; the view is added on
 * the first update.
 */
internal fun achievementsUpdateCollector(activity: Activity): FlowCollector<AchievementsUpdateUiModel?> {
    val view by lazy(LazyThreadSafetyMode.NONE) {
        AchievementsUpdateView(activity).also {
            activity.addContentView(
                it,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
            )
        }
    }
    return FlowCollector { uiModel -> view.setUiModel(uiModel) }
}
