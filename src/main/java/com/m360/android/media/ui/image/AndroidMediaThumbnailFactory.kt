/*
 * Maps a media item's type to the thumbnail image shown for it. Document-like types get a fixed
 * background color and placeholder asset without calling the repository. Video, image and embed
 * types fetch a thumbnail from the repository and wrap it in ThumbnailImage. The private
 * extensions then chain a placeholder icon and a black overlay onto that wrapper.
 */
package com.m360.android.media.ui.image

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.m360.android.media.ui.R
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.image.NoImageThumbnailImage
import com.m360.mobile.util.ui.Image

class AndroidMediaThumbnailFactory(
    private val mediaContentRepository: MediaContentRepository
) : MediaThumbnailFactory {

    /**
     * Black at 20% alpha, converted once to an ARGB int and reused by every video and embed
     * overlay.
     */
    private val blackOverlayColor = Color.Black.copy(alpha = 0.2f).toArgb()

    /**
     * Converts to SimpleMedia and delegates, so both overloads share the single type mapping
     * below.
     */
    override fun getThumbnail(media: Media): Image {
        return getThumbnail(media.toSimpleMedia())
    }

    override fun getThumbnail(media: SimpleMedia): Image {
        // This `when` is returned as a value, so it must cover every MediaType; a new type fails
        // to compile until it gets an arm here.
        return when (media.mediaType) {
            // Document types only pick a background color and asset id, so no thumbnail fetch
            // happens for them.
            MediaType.Pdf -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_pdf"
            )
            MediaType.Flash -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_flash"
            )
            MediaType.Googlesheets -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_google_sheets"
            )
            MediaType.Googledoc -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_google_docs"
            )
            MediaType.Googleslides -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_google_slides"
            )
            MediaType.Excel -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_excel"
            )
            MediaType.Word -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_word"
            )
            MediaType.Powerpoint -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaGray,
                placeholderAssetId = "ic_powerpoint"
            )
            // Both types share one arm and produce an identical blue placeholder.
            MediaType.StandardLearningContent,
            MediaType.Scorm,
            -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaBlue,
                placeholderAssetId = "ic_scorm"
            )
            MediaType.Slideshare -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaWhite,
                placeholderAssetId = "ic_slideshare"
            )
            MediaType.Attachment -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaBlue,
                placeholderAssetId = "ic_attachment"
            )
            MediaType.Cheatsheet -> NoImageThumbnailImage(
                noImageBackgroundColor = Colors.backgroundMediaBlue,
                placeholderAssetId = "ic_cheat_sheet"
            )
            // Each video source fetches the thumbnail, then adds its own source icon as
            // placeholder plus a play overlay.
            MediaType.Video -> getThumbnailImage(media)
                .asVideo(R.drawable.ic_video)
            MediaType.Vimeo -> getThumbnailImage(media)
                .asVideo(R.drawable.ic_vimeo)
            MediaType.Youtube -> getThumbnailImage(media)
                .asVideo(R.drawable.ic_youtube)
            MediaType.Dailymotion -> getThumbnailImage(media)
                .asVideo(R.drawable.ic_dailymotion)
            // Images are returned as the fetched thumbnail with no placeholder or overlay.
            MediaType.Image -> getThumbnailImage(media)
            // Embeds pass one icon as both the placeholder and the overlay icon.
            MediaType.Embed -> getThumbnailImage(media)
                .asFile(R.drawable.ic_embedded)
        }
    }

    /**
     * Only the video, image and embed arms reach the repository, through this helper.
     */
    private fun getThumbnailImage(media: SimpleMedia): ThumbnailImage = mediaContentRepository
        .getMediaThumbnail(media)
        .let { ThumbnailImage(it) }

    /**
     * Placeholder is applied before the overlay, which always uses the play icon on the shared
     * dark tint.
     */
    private fun ThumbnailImage.asVideo(sourceIcon: Int): ThumbnailImage = withPlaceholder(sourceIcon)
        .withOverlay(blackOverlayColor, R.drawable.ic_play)

    /**
     * Unlike asVideo, the overlay reuses the placeholder icon instead of a play icon.
     */
    private fun ThumbnailImage.asFile(iconResId: Int): ThumbnailImage = withPlaceholder(iconResId)
        .withOverlay(blackOverlayColor, iconResId)
}
