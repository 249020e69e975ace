package com.m360.android.util.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * Builds one [Animator] animating several properties of a view together, from their current values
 * to the given ones.
 */
class AnimatorBuilder private constructor(private val view: View) {

    private val values = mutableListOf<PropertyValuesHolder>()
    private var duration: Long? = null

    fun duration(duration: Long) = apply { this.duration = duration }

    /**
     * Scales the view on both axes.
     */
    fun scale(scale: Float) = apply {
        values += PropertyValuesHolder.ofFloat(View.SCALE_X, scale)
        values += PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)
    }

    fun rotation(degrees: Float) = apply {
        values += PropertyValuesHolder.ofFloat(View.ROTATION, degrees)
    }

    fun alpha(alpha: Float) = apply {
        values += PropertyValuesHolder.ofFloat(View.ALPHA, alpha)
    }

    fun build(): Animator = ObjectAnimator.ofPropertyValuesHolder(view, *values.toTypedArray()).also { animator ->
        duration?.let(animator::setDuration)
    }

    companion object {
        @JvmStatic
        fun builder(view: View) = AnimatorBuilder(view)
    }
}
