/*
 * Renders a MediaPreview inside a ConstraintLayout whose child views come from a binding inflated
 * into this view. setMediaPreview sets the image, the error, loading and share-button visibility,
 * then picks a layout mode from the media type. Image and video get the wide mode and every other
 * type gets the compact mode. Both modes rewrite constraints through applyConstraints. Click
 * handlers on the card and the share button are installed only when listener is assigned, and they
 * forward to that listener.
 */
package com.m360.android.media.ui.mediapreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.m360.android.media.ui.R
import com.m360.android.media.ui.databinding.MediaPreviewViewBinding
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.util.ui.setImage
import kotlin.properties.Delegates

class MediaPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment replaces both click handlers; if null is assigned the handlers stay
     * installed but do nothing because of the safe call.
     */
    var listener: Listener? by Delegates.observable(
        null,
    ) { _, _, listener ->
        binding.cardView.setOnClickListener { listener?.onMediaSelection() }
        binding.shareMediaButton.setOnClickListener { listener?.onShareMedia() }
    }

    /**
     * Read on first use only; getDimension returns pixels as a Float, and toInt truncates any
     * fraction.
     */
    private val imageCompactWidth by lazy { resources.getDimension(R.dimen.media_preview_compact_size).toInt() }
    private val imageWideMaxWidth by lazy { resources.getDimension(R.dimen.media_preview_wide_max_width).toInt() }

    // Media types displayed in wide mode; all others use compact mode
    private val wideDisplayTypes = listOf(MediaType.Image, MediaType.Video)

    /**
     * Inflated with this view as parent, so the cardView constraints live here while imageView's
     * live in imageContainer.
     */
    internal val binding = MediaPreviewViewBinding.inflate(LayoutInflater.from(context), this)

    fun setMediaPreview(mediaPreview: MediaPreview) {
        with(binding) {
            binding.imageView.setImage(mediaPreview.image)
            // A null error hides both the bar and the text, and assigning null to the text clears
            // any earlier message.
            errorBar.visibility = if (mediaPreview.error != null) View.VISIBLE else View.GONE
            errorTextView.visibility = if (mediaPreview.error != null) View.VISIBLE else View.GONE
            errorTextView.text = mediaPreview.error
            loadingView.visibility = if (mediaPreview.isLoading) View.VISIBLE else View.GONE
            shareMediaButton.visibility =
                if (mediaPreview.showsShareMediaButton) View.VISIBLE else View.GONE
            // The mode is chosen again on every call, so a reused view follows the current media
            // type.
            if (mediaPreview.mediaType in wideDisplayTypes) {
                setWideMode()
            } else {
                setCompactMode(mediaPreview)
            }
        }
    }

    private fun setCompactMode(mediaPreview: MediaPreview) {
        with(binding) {
            // The hint is hidden whenever an error is shown, so the error text takes its place.
            hintView.visibility = if (mediaPreview.error == null) View.VISIBLE else View.GONE
            nameView.text = mediaPreview.name
            nameView.visibility = View.VISIBLE
            // Clearing END frees the image width, and equal min and max heights pin the height to
            // the compact size, so a 64px dimension gives a 64px-tall image.
            applyConstraints(
                imageContainer,
                listOf(
                    { it.clear(imageView.id, ConstraintSet.END) },
                    { it.constrainMinHeight(imageView.id, imageCompactWidth) },
                    { it.constrainMaxHeight(imageView.id, imageCompactWidth) },
                ),
            )
        }
    }

    private fun setWideMode() {
        with(binding) {
            hintView.visibility = View.GONE
            nameView.visibility = View.GONE
            // Connecting END to the parent stretches the image across the container, and both
            // height bounds are reset to 0 from their compact values.
            applyConstraints(
                imageContainer,
                listOf(
                    { it.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END) },
                    { it.constrainMinHeight(imageView.id, 0) },
                    { it.constrainMaxHeight(imageView.id, 0) },
                ),
            )
            // A separate set is needed because cardView is a child of this layout rather than of
            // imageContainer.
            applyConstraints(
                this@MediaPreviewView,
                listOf({ it.constrainMaxWidth(cardView.id, imageWideMaxWidth) }),
            )
        }
    }

    // Clones the layout's constraints, applies each modification in order and writes them back
    private fun applyConstraints(
        constraintLayout: ConstraintLayout,
        modifications: List<(ConstraintSet) -> Unit>,
    ) {
        // Cloning first keeps every constraint the listed modifications do not touch.
        ConstraintSet().apply {
            clone(constraintLayout)
            modifications.forEach { it(this) }
            applyTo(constraintLayout)
        }
    }

    interface Listener {
        fun onMediaSelection()
        fun onShareMedia()
    }
}
