/*
 * Turns media load results into MediaPreview models for the preview UI, and maps viewer navigation
 * outcomes to localized error strings. A failed load yields a fixed error preview instead of
 * throwing, so either response branch returns a model to render.
 */
package com.m360.mobile.media.ui.mediapreview.presenter

import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.image.NoImageThumbnailImage
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Strings

class MediaPreviewUiModelMapper(
    private val thumbnailFactory: MediaThumbnailFactory,
) {

    fun map(
        response: LoadMediaInteractor.Response,
        showsShareMediaButton: Boolean = true,
    ) = when (response) {
        is LoadMediaInteractor.Response.Success -> map(response.media, showsShareMediaButton)
        is LoadMediaInteractor.Response.Failure -> mapError()
    }

    /**
     * The share button shows only when the caller allows it and the media is downloadable by the
     * user; false on either side hides it.
     */
    fun map(
        media: Media,
        showsShareMediaButton: Boolean = true,
    ) = MediaPreview(
        id = media.internalMediaId,
        image = thumbnailFactory.getThumbnail(media),
        name = media.name.orEmpty(),
        showsShareMediaButton = showsShareMediaButton && media.isDownloadableByUser,
        mediaType = media.mediaType,
    )

    /**
     * Error preview with a placeholder id, a silver thumbnail with no icon, an empty name, no
     * media type and the short error message.
     */
    private fun mapError() = MediaPreview(
        id = Id("error"),
        image = NoImageThumbnailImage(noImageBackgroundColor = Colors.onBackgroundSilver),
        name = "",
        showsShareMediaButton = false,
        mediaType = null,
        error = Strings.get("media_preview_error_short"),
    )

    /**
     * Null is returned only for Success, meaning navigation can go ahead; the when covers every
     * Response subtype, so a new one must be handled here.
     */
    fun getMediaError(response: GetMediaViewerNavigationInteractor.Response) = when (response) {
        GetMediaViewerNavigationInteractor.Response.ShouldBePlayedInAttempt -> Strings.get("error_media_in_attempt")
        is GetMediaViewerNavigationInteractor.Response.Failure -> Strings.get("error_download_file")
        is GetMediaViewerNavigationInteractor.Response.Success -> null
        GetMediaViewerNavigationInteractor.Response.NotViewableOnMobile -> Strings.get("error_media_not_viewable")
    }

    fun getMediaCannotOpenError() = Strings.get("error_media_activity_not_found")
}
