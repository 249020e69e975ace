/*
 * Builds the Content of the description dialog from a description and an optional media. It then
 * updates the loading and error fields of the media preview as the presenter opens the media. The
 * update helpers act only on a Content that has a media preview and return any other state
 * unchanged, so frames and thumbnails never show loading or errors.
 */
package com.m360.mobile.player.courseelements.ui.description.presenter

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.mediapreview.presenter.MediaPreviewUiModelMapper
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionUiModel
import com.m360.mobile.richtext.RichText

class QuestionDescriptionUiModelMapper(
    private val mediaPreviewUiModelMapper: MediaPreviewUiModelMapper,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
) {

    /**
     * Embed and Googledoc media show as an embedded frame, videos and images as their thumbnail,
     * the rest as a media preview.
     */
    fun map(description: RichText?, media: Media?): QuestionDescriptionUiModel.Content {
        // Only Embed and Googledoc media give a frame, taken from their self value. An image
        // media, for example, gives a null frame and a thumbnail instead.
        val embedMediaFrame = media?.takeIf { it.mediaType in listOf(MediaType.Embed, MediaType.Googledoc) }?.self
        val mediaImage = media?.takeIf { it.mediaType.isVideoOrImage() }?.let { mediaThumbnailFactory.getThumbnail(it) }
        // The preview is built only when neither a frame nor a thumbnail was made; a null media
        // gives a Content with only the description.
        return QuestionDescriptionUiModel.Content(
            description = description,
            mediaPreview = media?.takeIf { embedMediaFrame == null && mediaImage == null }?.let { mediaPreviewUiModelMapper.map(it) },
            embedMediaFrame = embedMediaFrame,
            mediaImage = mediaImage,
        )
    }

    /**
     * Clears any earlier error while setting the loading flag.
     */
    fun withMediaLoading(uiModel: QuestionDescriptionUiModel, isLoading: Boolean): QuestionDescriptionUiModel =
        withUpdatedPreview(uiModel) { it.copy(isLoading = isLoading, error = null) }

    fun withMediaStarted(
        uiModel: QuestionDescriptionUiModel,
        response: GetMediaViewerNavigationInteractor.Response,
    ): QuestionDescriptionUiModel =
        withUpdatedPreview(uiModel) { it.copy(isLoading = false, error = mediaPreviewUiModelMapper.getMediaError(response)) }

    fun withMediaCannotOpen(uiModel: QuestionDescriptionUiModel): QuestionDescriptionUiModel =
        withUpdatedPreview(uiModel) { it.copy(isLoading = false, error = mediaPreviewUiModelMapper.getMediaCannotOpenError()) }

    private fun withUpdatedPreview(
        uiModel: QuestionDescriptionUiModel,
        update: (com.m360.mobile.media.core.entity.MediaPreview) -> com.m360.mobile.media.core.entity.MediaPreview,
    ): QuestionDescriptionUiModel =
        if (uiModel is QuestionDescriptionUiModel.Content && uiModel.mediaPreview != null) {
            uiModel.copy(mediaPreview = update(uiModel.mediaPreview))
        } else {
            uiModel
        }
}
