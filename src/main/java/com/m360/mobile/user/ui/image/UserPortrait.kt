/*
 * Shows a user's media content as a round portrait in an ImageView, loading it like the banner but
 * with extra options set on the loader.
 */
package com.m360.mobile.user.ui.image

import android.widget.ImageView
import coil.transform.CircleCropTransformation
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.user.R
import com.m360.mobile.util.ui.Image

data class UserPortrait(override val mediaContent: MediaContent) : MediaContentImage {
    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        // The builder crops the image to a circle and shows the user icon while loading, when the
        // content is absent, and on error.
        imageView.loadMediaContent(
            mediaContent = mediaContent,
            builder = {
                transformations(CircleCropTransformation())
                placeholder(R.drawable.ic_user)
                fallback(R.drawable.ic_user)
                error(R.drawable.ic_user)
            },
        )
    }
}
