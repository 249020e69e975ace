/*
 * Wraps a custom reaction's media content so it can be shown like any MediaContentImage. showInto
 * hands loading to loadMediaContent with the caller's listener and an empty trailing block.
 */
package com.m360.mobile.reactions.ui

import android.widget.ImageView
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image

/**
 * A company's custom image for a reaction type.
 */
data class CustomReactionImage(
    override val mediaContent: MediaContent,
) : MediaContentImage {

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        imageView.loadMediaContent(mediaContent, listener) {}
    }
}
