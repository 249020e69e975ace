/*
 * Shows achievement updates as a toast or a popup inside a FrameLayout whose two child views come
 * from an inflated layout. The view starts hidden. setUiModel makes it visible and passes the
 * model to the matching child, and a null model hides it again. Only popups are also reported to
 * the injected analytics, along with the achievement type.
 */
package com.m360.android.achievements.ui.update

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.m360.android.achievements.R
import com.m360.android.achievements.ui.update.popup.AchievementsPopupView
import com.m360.android.achievements.ui.update.toast.AchievementsToastView
import com.m360.mobile.achievements.core.boundary.AchievementsAnalytics
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel.PopupUiModel
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel.ToastUiModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AchievementsUpdateView : FrameLayout, KoinComponent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Resolved lazily through Koin, so the lookup happens on the first popup and not at
     * construction.
     */
    private val analytics: AchievementsAnalytics by inject()

    private val toastView: AchievementsToastView
    private val popupView: AchievementsPopupView

    /**
     * Runs for every constructor, after the super call, so both child views are always present
     * before setUiModel can be called.
     */
    init {
        inflate(context, R.layout.view_achievement_update, this)
        visibility = GONE
        toastView = findViewById(R.id.toastView)
        popupView = findViewById(R.id.popupView)
    }

    /**
     * Visibility is set first, and only the else branch, which covers null, undoes it.
     */
    fun setUiModel(uiModel: AchievementsUpdateUiModel?) {
        visibility = VISIBLE
        when (uiModel) {
            is PopupUiModel -> popup(uiModel)
            is ToastUiModel -> toast(uiModel)
            else -> visibility = GONE
        }
    }

    private fun toast(toastUiModel: ToastUiModel) {
        toastView.toast(toastUiModel)
    }

    /**
     * The analytics event is sent on every call, so showing the same popup model twice reports it
     * twice.
     */
    private fun popup(popupUiModel: PopupUiModel) {
        popupView.popup(popupUiModel)
        analytics.onAchievementPopup(popupUiModel.type)
    }
}
