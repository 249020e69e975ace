/*
 * Shows an area question image in an ImageView by loading its media content through Coil. A
 * placeholder is shown first, and the outcome is reported to an optional listener.
 */
package com.m360.mobile.player.courseelements.ui.area.image

import android.widget.ImageView
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.m360.android.design.toColorInt
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.player.R
import com.m360.mobile.util.ui.Image

internal data class MediaAreaImage(
    override val mediaContent: MediaContent,
) : MediaContentImage {

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        // The blue background and placeholder icon are set before loading, so the view shows
        // something while the request runs.
        imageView.setBackgroundColor(Colors.backgroundMediaBlue.toColorInt(imageView.context))
        imageView.setImageResource(R.drawable.ic_image)
        imageView.loadMediaContent(mediaContent) {
            scale(Scale.FIT)
            // Both callbacks ignore Coil's request and result objects; with a null listener they
            // do nothing.
            listener(
                onError = { _: ImageRequest, _: ErrorResult -> listener?.onError() },
                onSuccess = { _: ImageRequest, _: SuccessResult -> listener?.onSuccess() },
            )
        }
    }
}
