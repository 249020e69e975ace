/*
 * An image backed by media content, which draws itself by loading that content into an ImageView.
 */
package com.m360.mobile.player.courseelements.ui.attachment.image

import android.widget.ImageView
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image

data class AttachmentPreviewImage(override val mediaContent: MediaContent) :
    MediaContentImage {
    /**
     * The load is handed to the loadMediaContent extension. The listener argument is not used
     * here.
     */
    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        imageView.loadMediaContent(mediaContent = mediaContent)
    }
}
