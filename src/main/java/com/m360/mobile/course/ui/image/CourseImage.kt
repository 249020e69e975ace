/*
 * Wraps a media content as a course image and loads it into an ImageView. The image fills the
 * view, and the course color is shown while loading, when there is no data and on error.
 */
package com.m360.mobile.course.ui.image

import android.widget.ImageView
import coil.request.ImageRequest
import coil.size.Scale
import com.m360.android.design.toColorInt
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image
import android.graphics.drawable.ColorDrawable

data class CourseImage(
    override val mediaContent: MediaContent,
) : MediaContentImage {

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        // Each drawable is built from the target view's context. Scale.FILL makes both image
        // dimensions at least as large as the view's, so the image covers the view instead of
        // fitting inside it.
        val builder = { imageRequestBuilder: ImageRequest.Builder ->

            imageRequestBuilder.placeholder(
                ColorDrawable(Colors.course.toColorInt(imageView.context))
            )
            imageRequestBuilder.fallback(
                ColorDrawable(Colors.course.toColorInt(imageView.context))
            )
            imageRequestBuilder.error(ColorDrawable(Colors.course.toColorInt(imageView.context)))
            imageRequestBuilder.scale(Scale.FILL)
        }
        // Inside the trailing lambda, this is the request builder that the shared builder lambda
        // configures.
        imageView.loadMediaContent(mediaContent) { builder(this) }
    }
}
