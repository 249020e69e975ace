/*
 * Builds the Content state of a course media screen from a successful course-element response,
 * then changes only its media preview as loading starts or the media viewer answers.
 * withMediaLoading and withMediaStarted both go through withUpdatedMedia, which copies Content
 * with a new preview and returns Loading or Error states unchanged.
 */
package com.m360.mobile.player.courseelements.ui.media.presenter

import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.mediapreview.presenter.MediaPreviewUiModelMapper
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.ui.media.MediaUiModel

class MediaUiModelMapper(
    private val mediaPreviewUiModelMapper: MediaPreviewUiModelMapper,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
) {
    fun map(response: GetCourseElementInteractor.Response.Success): MediaUiModel.Content {
        // Throws when the response has no media, so callers must pass only responses that carry
        // media.
        val media = response.media!!
        // The name of the matching attempt element wins over the media's own name; with no attempt
        // or no matching id, the media name is used.
        val element = response.attempt?.elements?.firstOrNull { it.id.raw == media.id.raw }
        val title = element?.name ?: media.name

        return MediaUiModel.Content(
            title = title,
            mediaPreview = mediaPreviewUiModelMapper.map(media),
            embedMediaFrame = media.takeIf {
                // Only Embed and Googledoc media give a frame value, taken from self; every other
                // type gives null.
                it.mediaType in listOf(MediaType.Embed, MediaType.Googledoc)
            }?.self,
            image = mediaThumbnailFactory.getThumbnail(media).takeIf { media.mediaType.isVideoOrImage() },
            isNextEnabled = response.attempt != null,
            isForumEnabled = media.mediaType != MediaType.Scorm,
        )
    }

    fun withMediaLoading(
        uiModel: MediaUiModel,
        isLoading: Boolean,
    ) = withUpdatedMedia(uiModel) {
        // Any earlier error is cleared whenever the loading flag changes.
        it.copy(isLoading = isLoading, error = null)
    }

    fun withMediaStarted(
        uiModel: MediaUiModel,
        response: GetMediaViewerNavigationInteractor.Response,
    ) = withUpdatedMedia(uiModel) { mediaSection ->
        mediaSection.copy(
            isLoading = false,
            error = mediaPreviewUiModelMapper.getMediaError(response),
        )
    }

    private fun withUpdatedMedia(
        uiModel: MediaUiModel,
        mediaUpdated: (MediaPreview) -> MediaPreview,
    ): MediaUiModel {
        return if (uiModel is MediaUiModel.Content) {
            uiModel.copy(mediaPreview = mediaUpdated(uiModel.mediaPreview))
        } else {
            uiModel
        }
    }
}
