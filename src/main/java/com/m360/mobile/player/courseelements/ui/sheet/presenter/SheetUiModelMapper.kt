/*
 * Turns a successful sheet response into the screen's Content model and rewrites its media preview
 * as opening proceeds. Media feeds three fields: a preview always, a thumbnail only for video or
 * image, and its self value as the embed frame only for Embed. Every with* helper goes through
 * withUpdatedMedia.
 */
package com.m360.mobile.player.courseelements.ui.sheet.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.mediapreview.presenter.MediaPreviewUiModelMapper
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.sheet.SheetUiModel

internal class SheetUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val mediaPreviewUiModelMapper: MediaPreviewUiModelMapper,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
) {
    /**
     * Requires the response to hold a Sheet, because any other element type makes the cast below
     * throw ClassCastException. Next is enabled whenever an attempt exists.
     */
    fun map(response: GetCourseElementInteractor.Response.Success): SheetUiModel.Content {
        val courseElement = response.courseElement as CourseElement.Sheet

        return SheetUiModel.Content(
            title = courseElement.title,
            content = courseElement.htmlBody?.let(descriptionAndMediaUiModelMapper::map),
            mediaPreview = response.media?.let(mediaPreviewUiModelMapper::map),
            mediaImage = response.media
                ?.takeIf { media -> media.mediaType.isVideoOrImage() }
                ?.let(mediaThumbnailFactory::getThumbnail),
            mediaEmbedFrame = response.media
                ?.takeIf { media -> media.mediaType == MediaType.Embed }
                ?.self,
            showsSharePdfButton = getShowsSharePdfButton(response),
            isNextEnabled = response.attempt != null,
        )
    }

    /**
     * Shows sharing only for a downloadable sheet with an online attempt. A null attempt makes the
     * comparison null rather than false, so it yields false too.
     */
    private fun getShowsSharePdfButton(success: GetCourseElementInteractor.Response.Success): Boolean {
        val courseElement = success.courseElement as? CourseElement.Sheet ?: return false
        return courseElement.isDownloadable && success.attempt?.isOffline == false
    }

    /**
     * Sets the loading flag and clears any earlier error, so a retry starts without the old
     * message.
     */
    fun withMediaLoading(uiModel: SheetUiModel, isLoading: Boolean): SheetUiModel {
        return withUpdatedMedia(uiModel) {
            it.copy(isLoading = isLoading, error = null)
        }
    }

    /**
     * Ends loading and stores whatever error the preview mapper derives from the navigation
     * response.
     */
    fun withMediaStarted(uiModel: SheetUiModel, response: GetMediaViewerNavigationInteractor.Response): SheetUiModel {
        return withUpdatedMedia(uiModel) {
            it.copy(isLoading = false, error = mediaPreviewUiModelMapper.getMediaError(response))
        }
    }

    /**
     * Applies the update only to a Content model with a non-null preview; any other model passes
     * through unchanged.
     */
    private fun withUpdatedMedia(uiModel: SheetUiModel, mediaUpdated: (MediaPreview) -> MediaPreview): SheetUiModel {
        return when (uiModel) {
            is SheetUiModel.Content -> uiModel.copy(mediaPreview = uiModel.mediaPreview?.let(mediaUpdated))
            else -> uiModel
        }
    }

    fun withMediaCannotOpen(uiModel: SheetUiModel): SheetUiModel {
        return withUpdatedMedia(uiModel) {
            it.copy(isLoading = false, error = mediaPreviewUiModelMapper.getMediaCannotOpenError())
        }
    }
}
