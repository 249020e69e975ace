/*
 * Wraps a program's media content as an Image that loads into an ImageView. It shows a solid
 * program accent colour while loading, when the content is absent, and when loading fails.
 */
package com.m360.mobile.program.ui.image

import android.widget.ImageView
import com.m360.android.design.toColorInt
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image
import android.graphics.drawable.ColorDrawable

data class ProgramImage(override val mediaContent: MediaContent) : MediaContentImage {
    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        // Each of the three drawables resolves Colors.program against this view's own context at
        // the moment the load starts.
        imageView.loadMediaContent(
            mediaContent = mediaContent,
            builder = {
                placeholder(ColorDrawable(Colors.program.toColorInt(imageView.context)))
                fallback(ColorDrawable(Colors.program.toColorInt(imageView.context)))
                error(ColorDrawable(Colors.program.toColorInt(imageView.context)))
            }
        )
    }
}
