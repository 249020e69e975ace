/*
 * Shows an "achievement earned" popup as a chain of animations, each started from the end action
 * of the one before. popup() binds the icon and the highlighted title, resets every animated view
 * to its hidden starting state, and fades the whole view in. The Lottie animation plays next, then
 * the title and subtitle slide up, then the badge grows past full size and settles back, and last
 * the CTA button fades in and is enabled. Tapping the CTA fades the view out and hides it together
 * with its parent. The property initializers depend on the init block inflating the layout first,
 * and each constructor calls init() only after both have run.
 */
package com.m360.android.achievements.ui.update.popup

import android.animation.Animator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.m360.android.achievements.R
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel

class AchievementsPopupView : ConstraintLayout {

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
        View.inflate(context, R.layout.view_achievements_popup, this)
    }

    private val badge: View = findViewById(R.id.badge)
    private val icon: ImageView = findViewById(R.id.icon)
    private val title: TextView = findViewById(R.id.title)
    private val subtitle: TextView = findViewById(R.id.subtitle)
    private val ctaButton: TextView = findViewById(R.id.ctaButton)
    private val lottieAnimation: LottieAnimationView = findViewById(R.id.lottieAnimation)

    /**
     * Runs from each constructor body, after the views have been found, so the Lottie asset is
     * loaded and the CTA listener is set once per view.
     */
    private fun init() {
        lottieAnimation.setAnimation(R.raw.ic_achievement_earned)
        ctaButton.setOnClickListener {
            playFadeOutAnimation()
        }
    }

    /**
     * The title gets the highlight span, but the subtitle text is not set here.
     */
    fun popup(uiModel: AchievementsUpdateUiModel.PopupUiModel) {
        icon.setImageResource(uiModel.icon)
        title.text = highlight(uiModel.titleText, uiModel.highlightedText)

        clearAnimation()
        // Resetting before the fade-in returns every animated property to its start value, so
        // calling popup again replays the whole sequence from the beginning.
        resetViews()
        playFadeInAnimation()
    }

    /**
     * Colors only the first occurrence of highlightedText; for "You earned Gold" with "Gold",
     * indexOf gives 11 and the span covers 11 to 15.
     */
    private fun highlight(highlightText: String, highlightedText: String): SpannableString {
        val text = SpannableString(highlightText)
        val i = text.indexOf(highlightedText)
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.achievementProgress)),
            i,
            i + highlightedText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * show(true) makes this view and its parent visible, but alpha 0 keeps the popup unseen until
     * the fade-in raises it.
     */
    private fun resetViews() {
        show(true)
        alpha = 0F
        lottieAnimation.progress = 0f

        badge.alpha = 0F
        badge.scaleX = 0F
        badge.scaleY = 0F

        listOf(title, subtitle).onEach { view ->
            view.alpha = 0F
            // Pushes both texts down by the spacing dimension so the later slide-in can move them
            // back up to 0.
            view.translationY = context.resources.getDimension(R.dimen.achievement_popup_spacing)
        }

        ctaButton.alpha = 0F
        // The button stays disabled until the final step, so it cannot be tapped while the
        // sequence is still running.
        ctaButton.isEnabled = false
    }

    private fun playFadeInAnimation() {
        animate().alpha(1F).setDuration(250)
            .withEndAction {
                playAchievementEarnedAnimation()
            }.start()
    }

    private fun playFadeOutAnimation() {
        animate().alpha(0F).setDuration(250)
            .withEndAction {
                show(false)
            }.start()
    }

    /**
     * Also hides or shows the parent, so the surrounding container does not stay on screen once
     * the popup is gone.
     */
    private fun show(show: Boolean) {
        visibility = if (show) VISIBLE else View.GONE

        // The parent container is shown and hidden together with this view
        (parent as? View)?.visibility = if (!show) View.GONE else View.VISIBLE
    }

    private fun playAchievementEarnedAnimation() {
        // Clearing old listeners first keeps repeated popups from stacking listeners, each of
        // which would start the text slide again.
        lottieAnimation.removeAllAnimatorListeners()
        lottieAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                playSlideInTextAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        lottieAnimation.playAnimation()
    }

    private fun playSlideInTextAnimation() {
        // Each of the two views has its own end action, so playPopupBadgeAnimation is started once
        // for each of them.
        listOf(title, subtitle).onEach { view ->
            view.animate()
                .alpha(1F)
                .translationY(0F)
                .setDuration(500)
                .withEndAction {
                    playPopupBadgeAnimation()
                }.start()
        }
    }

    private fun playPopupBadgeAnimation() {
        // Overshoots to 1.25 so the following scale-down to 1 gives the badge a pop.
        badge.animate()
            .alpha(1F)
            .scaleX(1.25F)
            .scaleY(1.25F)
            .setDuration(250)
            .withEndAction {
                playScaleDownBadgeAnimation()
            }.start()
    }

    private fun playScaleDownBadgeAnimation() {
        badge.animate()
            .scaleX(1F)
            .scaleY(1F)
            .setDuration(250)
            .withEndAction {
                playAlphaCtaAnimation()
            }.start()
    }

    private fun playAlphaCtaAnimation() {
        ctaButton.animate()
            .alpha(1F)
            .setDuration(500)
            .withEndAction {
                ctaButton.isEnabled = true
            }.start()
    }
}
