/*
 * Shows a path's media content in an `ImageView`. The path colour, resolved against the view's
 * context, serves as the placeholder, fallback and error drawable. As a result, the view shows a
 * solid path-coloured block while the image loads, when there is no content, and when loading
 * fails.
 */
package com.m360.mobile.path.ui.image

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.m360.android.design.toColorInt
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image

data class PathImage(
    override val mediaContent: MediaContent,
) : MediaContentImage {

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        imageView.loadMediaContent(mediaContent, listener) {
            placeholder(ColorDrawable(Colors.path.toColorInt(imageView.context)))
            fallback(ColorDrawable(Colors.path.toColorInt(imageView.context)))
            error(ColorDrawable(Colors.path.toColorInt(imageView.context)))
        }
    }
}
