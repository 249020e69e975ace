/*
 * Shows a toast for an achievement update. toast() makes this view and its parent visible, binds
 * the model, and animates the view to full alpha and translationX 0 over 700 ms. It then plays the
 * "+1" Lottie animation and, if SLIDE_OUT_ENABLED is true at that moment, slides the view out and
 * hides it with its parent. toast() does not reset alpha or translation, so the slide-in starts
 * from wherever the last slide-out or the view's initial state left them.
 */
package com.m360.android.achievements.ui.update.toast

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.m360.android.achievements.R
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel

class AchievementsToastView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    // Inflated before the view properties below are looked up
    init {
        View.inflate(context, R.layout.view_achievements_toast, this)
    }

    private val icon: ImageView = findViewById(R.id.icon)
    private val title: TextView = findViewById(R.id.title)
    private val subtitle: TextView = findViewById(R.id.subtitle)
    private val lottieAnimation: LottieAnimationView = findViewById(R.id.lottieAnimation)

    /**
     * Runs from each constructor body, after the init block has inflated the layout and the view
     * properties are set, so the "+1" asset is loaded once per view.
     */
    private fun init() {
        lottieAnimation.setAnimation(R.raw.ic_plus_one)
    }

    /**
     * Visibility and content are set before any animation starts, so the slide-in already shows
     * the new texts and background.
     */
    fun toast(uiModel: AchievementsUpdateUiModel.ToastUiModel) {
        show(true)
        setBackgroundResource(uiModel.background)
        icon.setImageResource(uiModel.icon)
        title.text = uiModel.titleText
        subtitle.text = uiModel.subtitleText

        clearAnimation()
        playSlideInAnimation()
    }

    private fun show(show: Boolean) {
        visibility = if (show) VISIBLE else View.GONE

        // The parent container is shown and hidden together with this view
        (parent as? View)?.visibility = if (!show) View.GONE else View.VISIBLE
    }

    private fun playSlideInAnimation() {
        animate().alpha(1F)
            .translationX(0F)
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                playPlusOneAnimation()
            }.start()
    }

    private fun playPlusOneAnimation() {
        // Clearing old listeners keeps repeated toasts from registering several end callbacks,
        // each of which would start its own slide-out.
        lottieAnimation.removeAllAnimatorListeners()
        lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The flag is read when the Lottie animation ends, not when toast() is called, so
                // changing it mid-sequence still takes effect.
                if (SLIDE_OUT_ENABLED) playSlideOutAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        lottieAnimation.playAnimation()
    }

    private fun playSlideOutAnimation() {
        // Fades out while moving right by the achievement_toast_slide dimension; the end action
        // then hides this view and its parent.
        animate().alpha(0F)
            .translationX(resources.getDimension(R.dimen.achievement_toast_slide))
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                show(false)
            }.start()
    }

    companion object {
        const val ANIMATION_DURATION = 700L

        /**
         * Being in the companion, this flag is shared by every toast view in the process. Setting
         * it to false leaves the toast on screen after the "+1" animation.
         */
        var SLIDE_OUT_ENABLED = true
    }
}
