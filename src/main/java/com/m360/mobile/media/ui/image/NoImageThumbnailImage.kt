/*
 * Shows a no-image state in an ImageView: either a flat background color, or a PlaceholderDrawable
 * that paints the same color under a centered icon resolved from an asset id.
 */
package com.m360.mobile.media.ui.image

import android.widget.ImageView
import coil.util.CoilUtils
import com.m360.android.design.toColorInt
import com.m360.mobile.design.M360Color
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Image

internal class NoImageThumbnailImage(
    private val noImageBackgroundColor: M360Color,
    private val placeholderAssetId: String? = null,
) : Image {
    override fun showInto(
        imageView: ImageView,
        listener: Image.Listener?,
    ) {
        // Cancels any Coil request still bound to this view, so a late image load cannot overwrite
        // the placeholder set below.
        CoilUtils.dispose(imageView)
        // Without an icon the view background is colored and any existing drawable is
        // cleared.
        if (placeholderAssetId == null) {
            imageView.setImageDrawable(null)
            imageView.setBackgroundColor(noImageBackgroundColor.toColorInt(imageView.context))
        } else {
            imageView.setImageDrawable(
                PlaceholderDrawable(
                    context = imageView.context,
                    placeholderResId = Drawables.getRes(placeholderAssetId),
                    backgroundColor = noImageBackgroundColor.toColorInt(imageView.context),
                ),
            )
        }
    }
}
