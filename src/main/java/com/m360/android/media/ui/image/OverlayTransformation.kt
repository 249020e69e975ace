/*
 * Draws a copy of a bitmap with a color laid over it and, when the drawable resolves, an icon
 * centered on top. Coil runs it as a transformation. cacheKey, equals and hashCode all rest on the
 * color and icon id, so matching overlays compare and cache alike.
 */
package com.m360.android.media.ui.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.size.Size
import coil.transform.Transformation
import com.m360.android.media.ui.R

/**
 * A [Transformation] that adds a colored overlay and an icon in the middle of an image.
 */
class OverlayTransformation(
    val context: Context,
    @ColorInt val overlayColor: Int,
    @DrawableRes val overlayIconResId: Int
) : Transformation {

    override val cacheKey: String = "${this::class.java.name},$overlayColor,$overlayIconResId"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // The output keeps the input's pixel size, and a null config falls back to ARGB_8888.
        val output = Bitmap.createBitmap(input.width, input.height, input.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawBitmap(input, 0f, 0f, null)
        // drawColor blends with source-over, so a translucent color tints the image while an
        // opaque one hides it.
        canvas.drawColor(overlayColor)
        val icon = ContextCompat.getDrawable(context, overlayIconResId)
        icon?.let {
            val iconSize = context.resources.getDimensionPixelSize(R.dimen.media_preview_icon_size)
            // Integer centering: for example, width 200 and icon 48 give (200-48)/2 = 76.
            val position = (input.width - iconSize) / 2
            val top = (input.height - iconSize) / 2
            icon.setBounds(position, top, position + iconSize, top + iconSize)
            icon.draw(canvas)
        }
        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is OverlayTransformation &&
                other.overlayColor == overlayColor && other.overlayIconResId == overlayIconResId
    }

    override fun hashCode() = overlayColor * 31 + overlayIconResId
}
