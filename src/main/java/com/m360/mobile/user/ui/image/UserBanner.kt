/*
 * Shows a user's banner media in an ImageView by loading the content as it is.
 */
package com.m360.mobile.user.ui.image

import android.widget.ImageView
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image

data class UserBanner(override val mediaContent: MediaContent) : MediaContentImage {
    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        // Loads with default settings: no crop and no placeholder, unlike UserPortrait.
        imageView.loadMediaContent(mediaContent = mediaContent)
    }
}
