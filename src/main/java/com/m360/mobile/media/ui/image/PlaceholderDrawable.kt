/*
 * Draws a placeholder by filling the whole canvas with an optional color, then drawing a square
 * icon of a fixed dimension centered on it; alpha and color filters are ignored and opacity is
 * reported as translucent.
 */
package com.m360.mobile.media.ui.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.m360.mobile.media.R

class PlaceholderDrawable(
    private val context: Context,
    private val placeholderResId: Int,
    private val backgroundColor: Int? = null,
) : Drawable() {
    override fun draw(canvas: Canvas) {
        backgroundColor?.let(canvas::drawColor)

        // The icon is resolved and sized on every draw call; if the resource resolves to null,
        // only the background is painted.
        ContextCompat.getDrawable(context, placeholderResId)?.let { placeholderDrawable ->
            val placeholderSize = context.resources.getDimensionPixelSize(R.dimen.media_preview_icon_size)
            // With a 300 px wide canvas and a 48 px icon, left is (300 - 48) / 2 = 126.
            val left = (canvas.width - placeholderSize) / 2
            val top = (canvas.height - placeholderSize) / 2
            placeholderDrawable.setBounds(left, top, left + placeholderSize, top + placeholderSize)
            placeholderDrawable.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Not used
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not used
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
