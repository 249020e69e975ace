/*
 * Describes a media thumbnail and how it is loaded into an ImageView. Callers chain
 * withPlaceholder and withOverlay to set optional fields, then showInto passes them to the
 * loadMediaContent block as placeholder, fallback and error drawables and as an
 * OverlayTransformation. As a data class, only mediaContent takes part in equals, hashCode and
 * copy, so the three mutable fields are ignored there.
 */
package com.m360.android.media.ui.image

import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.media.ui.image.PlaceholderDrawable
import com.m360.mobile.util.ui.Image

internal data class ThumbnailImage(override val mediaContent: MediaContent) : MediaContentImage {

    var placeholderResId: Int? = null
    var overlayColor: Int? = null
    var overlayIconResId: Int? = null

    fun withPlaceholder(@DrawableRes placeholderResId: Int): ThumbnailImage {
        this.placeholderResId = placeholderResId
        return this
    }

    /**
     * Sets the color and the icon together, which the !! on overlayIconResId in showInto relies
     * on.
     */
    fun withOverlay(@ColorInt overlayColor: Int, @DrawableRes overlayIconResId: Int): ThumbnailImage {
        this.overlayColor = overlayColor
        this.overlayIconResId = overlayIconResId
        return this
    }

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        imageView.loadMediaContent(mediaContent) {
            // With no placeholder id, no placeholder, fallback or error drawable is set; otherwise
            // each one gets its own PlaceholderDrawable built from the same arguments, tinted by
            // overlayColor when it is set.
            placeholderResId?.let {
                placeholder(
                    PlaceholderDrawable(
                        context = imageView.context,
                        placeholderResId = it,
                        backgroundColor = overlayColor
                    )
                )

                fallback(
                    PlaceholderDrawable(
                        context = imageView.context,
                        placeholderResId = it,
                        backgroundColor = overlayColor
                    )
                )

                error(
                    PlaceholderDrawable(
                        context = imageView.context,
                        placeholderResId = it,
                        backgroundColor = overlayColor
                    )
                )
            }
            overlayColor?.let {
                transformations(
                    OverlayTransformation(
                        context = imageView.context,
                        overlayColor = it,
                        overlayIconResId = overlayIconResId!!
                    )
                )
            }
        }
    }
}
