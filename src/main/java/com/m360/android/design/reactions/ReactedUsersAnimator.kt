/*
 * Plays a burst of avatars that float up and fade over a ConstraintLayout. A pool of twenty image
 * views is inflated once at construction. Each animate call reuses the first N of them, in order,
 * for up to twenty images, padding with filler drawables to at least eight. Every shown view gets
 * a random size, horizontal offset, top margin and duration. Views beyond those shown are left as
 * they are.
 */
package com.m360.android.design.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.m360.android.design.R
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.setImage
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.random.Random

class ReactedUsersAnimator(resources: Resources, private val layout: ConstraintLayout) {

    private val userMinSize = resources.toPx(USER_SIZE_MIN_DP)
    private val userMaxSize = resources.toPx(USER_SIZE_MAX_DP)

    /**
     * Holds the ids of the pool views in inflation order. Image i is always drawn in the view at
     * userViewIds[i].
     */
    private val userViewIds = mutableListOf<Int>()

    init {
        repeat(USERS_MAX_COUNT) {
            addUserView()
        }
    }

    /**
     * The product of dp and density is cut to an Int. For example, a density of 2.75 gives 40 dp
     * as 110 px.
     */
    private fun Resources.toPx(dp: Int) = (dp * displayMetrics.density).toInt()

    private fun addUserView() {
        View.inflate(layout.context, R.layout.view_player_reacted_user, layout)
        layout.findViewById<RoundedImageView>(R.id.reactedUserView)
            .apply {
                // Renaming the view at once leaves only the newest inflated view with
                // reactedUserView, so the lookup on the next call finds it.
                id = View.generateViewId()

                userViewIds.add(id)
            }
    }

    fun animate(users: List<Image>, fillerDrawableId: Int) {
        val imagesToShow = getImagesToShow(users, fillerDrawableId)
        val params = computeUsersAnimationParams(layout)

        imagesToShow.forEachIndexed { i, image -> animateUserView(layout, image, params, i) }
    }

    // Pads with filler images up to the minimum count
    private fun getImagesToShow(users: List<Image>, fillerDrawableId: Int) =
        users.take(USERS_MAX_COUNT) + List((USERS_MIN_COUNT - users.size).coerceAtLeast(0)) {
            DrawableImage(fillerDrawableId)
        }

    /**
     * For example, a screen 2000 px high with the layout at y 1500 and 200 px tall gives a center
     * at 1600 and a parentBottomMargin of 400. The animation height is then 800 px.
     */
    private fun computeUsersAnimationParams(layout: ConstraintLayout): Params {
        val parentHeight = layout.resources.displayMetrics.heightPixels
        val (_, parentY) = intArrayOf(0, 0).apply(layout::getLocationInWindow)
        val parentCenterY = parentY + layout.height / 2

        return Params(
            parentBottomMargin = parentHeight - parentCenterY,
            animationWidth = layout.resources.displayMetrics.widthPixels - userMaxSize,
            animationHeight = parentHeight * ANIMATION_SCREEN_HEIGHT_RATIO,
        )
    }

    private fun animateUserView(layout: ConstraintLayout, image: Image, params: Params, index: Int): RoundedImageView {
        // The index is below twenty because images are capped at USERS_MAX_COUNT.
        val view = layout.findViewById<RoundedImageView>(userViewIds[index])!!
        view.initView(layout, params, image)
        view.animateView(params.animationHeight)

        return view
    }

    private fun RoundedImageView.initView(layout: ConstraintLayout, params: Params, image: Image) {
        resetView()

        // The upper bound is exclusive: at density 2 sizes fall from 40 to 79 px.
        val viewSize = Random.nextInt(userMinSize, userMaxSize).toFloat()
        // Adds a random 0 to 199 px on top of the shared base margin.
        val bottomMargin = params.parentBottomMargin + Random.nextInt(BOTTOM_MARGIN_TO_PARENT_MAX)

        // Picks a horizontal offset within half the usable width either side of center, not
        // counting the right-hand bound.
        translationX = Random.nextInt(-params.animationWidth / 2, params.animationWidth / 2).toFloat()
        // A corner radius equal to the size renders the image as a circle.
        cornerRadius = viewSize
        setImage(image)

        initViewConstraints(layout, viewSize, bottomMargin)
    }

    private fun RoundedImageView.resetView() {
        // A reused view may be left moved up and faded out by its last run, so position and alpha
        // are restored and any set still running is cancelled.
        translationY = 0f
        alpha = 1f

        (tag as? Animator)?.cancel()
    }

    private fun RoundedImageView.initViewConstraints(layout: ConstraintLayout, size: Float, marginBottom: Int) {
        ConstraintSet().also {
            // Copies the layout's current constraints, changes only this view, then applies them
            // back.
            it.clone(layout)

            it.constrainWidth(id, size.toInt())
            it.constrainHeight(id, size.toInt())
            it.setMargin(id, ConstraintSet.TOP, marginBottom)

            it.applyTo(layout)
        }
    }

    private fun RoundedImageView.animateView(animationHeight: Float) {
        // Duration is random from 600 to 1199 ms.
        val duration = Random.nextLong(ANIMATION_DURATION_MIN, ANIMATION_DURATION_MAX)

        val yAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -animationHeight).apply {
            // A null interpolator makes the rise linear.
            interpolator = null
        }

        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f).apply {
            // The fade speeds up over time, so the view stays mostly visible early in its rise.
            interpolator = AccelerateInterpolator(ANIMATION_ALPHA_ACCELERATE_FACTOR)
        }

        AnimatorSet().let { set ->
            set.play(alphaAnimator).with(yAnimator)
            set.duration = duration
            set.start()

            // Kept so a running animation can be cancelled when the view is reused
            tag = set
        }
    }

    /**
     * Computed once per animate call and shared by every view in that burst.
     */
    data class Params(
        val parentBottomMargin: Int,
        val animationWidth: Int,
        val animationHeight: Float,
    )

    /**
     * A filler image that shows a fixed drawable resource.
     */
    class DrawableImage(@DrawableRes val drawableId: Int) : Image {

        override fun showInto(imageView: ImageView, listener: Image.Listener?) {
            imageView.setImageResource(drawableId)
        }
    }

    companion object {

        private const val USER_SIZE_MIN_DP = 20
        private const val USER_SIZE_MAX_DP = 40

        private const val USERS_MIN_COUNT = 8
        private const val USERS_MAX_COUNT = 20

        private const val BOTTOM_MARGIN_TO_PARENT_MAX = 200

        private const val ANIMATION_SCREEN_HEIGHT_RATIO = 0.4f
        private const val ANIMATION_DURATION_MAX = 1_200L
        private const val ANIMATION_DURATION_MIN = 600L
        private const val ANIMATION_ALPHA_ACCELERATE_FACTOR = 1.8f
    }
}
