/*
 * Shows a path's library icon in an `ImageView`. The image is loaded at a size that depends on
 * `mode`, with the path placeholder drawable used on error. The view is then set to draw the icon
 * without scaling, optionally given the path background colour, and given a bottom padding that
 * also depends on `mode`. Callers set `mode` and `setBackgroundColor` before calling `showInto`,
 * which reads both fields. These two fields are declared outside the primary constructor, so they
 * take no part in `equals`, `hashCode` or `copy`. Two images with the same media content are equal
 * whatever their modes, and a copy starts again from the default values.
 */
package com.m360.mobile.path.ui.image

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.path.R
import com.m360.mobile.util.ui.Image

data class PathLibraryImage(
    override val mediaContent: MediaContent,
) : MediaContentImage {
    /**
     * When false, `showInto` leaves the view's background as it is.
     */
    var setBackgroundColor = true

    var mode: TrainingViewHolder.Mode = TrainingViewHolder.Mode.HORIZONTAL

    override fun showInto(imageView: ImageView, listener: Image.Listener?) {
        imageView.loadMediaContent(
            mediaContent = mediaContent,
            listener = listener,
            builder = {
                size(getIconSize(imageView))
                error(R.drawable.ic_path_placeholder)
            },
        )
        // `CENTER` draws the icon without scaling, so it keeps the pixel size requested from
        // `getIconSize`.
        imageView.scaleType = ImageView.ScaleType.CENTER
        if (setBackgroundColor) {
            imageView.setBackgroundColor(
                ContextCompat.getColor(imageView.context, R.color.path_background),
            )
        }
        // Only the bottom padding is replaced; the left, top and right padding the view already
        // had are kept.
        imageView.setPadding(
            /*left = */ imageView.paddingLeft,
            /*top = */ imageView.paddingTop,
            /*right = */ imageView.paddingRight,
            /*bottom = */ getIconPaddingBottom(imageView),
        )
    }

    /**
     * The challenge and horizontal modes get no bottom padding, small and medium get the small
     * padding, and the two big modes get the big padding.
     */
    private fun getIconPaddingBottom(imageView: ImageView): Int {
        return when (mode) {
            TrainingViewHolder.Mode.CHALLENGE -> 0
            TrainingViewHolder.Mode.HORIZONTAL -> 0
            TrainingViewHolder.Mode.HORIZONTAL_LITE -> 0

            TrainingViewHolder.Mode.SMALL -> imageView.resources.getDimensionPixelSize(R.dimen.path_padding_small)
            TrainingViewHolder.Mode.MEDIUM -> imageView.resources.getDimensionPixelSize(R.dimen.path_padding_small)

            TrainingViewHolder.Mode.BIG -> imageView.resources.getDimensionPixelSize(R.dimen.path_padding_big)
            TrainingViewHolder.Mode.BIG_LIST -> imageView.resources.getDimensionPixelSize(R.dimen.path_padding_big)
        }
    }

    /**
     * The two big modes load the icon at the big size; every other mode uses the small size.
     */
    private fun getIconSize(imageView: ImageView): Int {
        return when (mode) {
            TrainingViewHolder.Mode.CHALLENGE -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_small)
            TrainingViewHolder.Mode.HORIZONTAL -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_small)
            TrainingViewHolder.Mode.HORIZONTAL_LITE -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_small)
            TrainingViewHolder.Mode.SMALL -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_small)
            TrainingViewHolder.Mode.MEDIUM -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_small)
            TrainingViewHolder.Mode.BIG -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_big)
            TrainingViewHolder.Mode.BIG_LIST -> imageView.resources.getDimensionPixelSize(R.dimen.path_size_big)
        }
    }
}
