/*
 * Builds a horizontal strip of square, center-cropped avatars in which each image after the first
 * slides back over the one before it; setAvatars discards the old views and rebuilds the whole
 * strip on every call, so an empty list leaves the row empty.
 */
package com.m360.android.design.user

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.setImage

/**
 * A row of overlapping user avatars.
 */
class UserAvatarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setAvatars(avatars: List<Image>) {
        removeAllViews()
        val density = resources.displayMetrics.density
        // At density 2.0 this gives 48 px per avatar and 12 px of overlap; toInt truncates any
        // fraction.
        val size = (AVATAR_SIZE_DP * density).toInt()
        val overlap = (AVATAR_OVERLAP_DP * density).toInt()
        avatars.forEachIndexed { index, avatar ->
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImage(avatar)
            }
            addView(
                view,
                LayoutParams(size, size).apply { if (index > 0) marginStart = -overlap },
            )
        }
    }

    private companion object {
        const val AVATAR_SIZE_DP = 24f
        const val AVATAR_OVERLAP_DP = 6f
    }
}
