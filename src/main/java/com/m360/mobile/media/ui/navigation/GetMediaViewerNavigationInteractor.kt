/*
 * Chooses how to open a media item from its type, returning a viewer navigation, a not-viewable or
 * attempt-only marker, or a failure. Hosted types map straight to navigations built from ids or
 * URLs. Office-style documents use the PDF viewer when already converted; otherwise their content
 * is downloaded through the repository and the local file's own type picks the viewer. Download
 * errors are converted to M360Error, reported and wrapped as Failure.
 */
package com.m360.mobile.media.ui.navigation

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Determines which [MediaViewerNavigation] must be used to view a media.
 */
class GetMediaViewerNavigationInteractor(
    private val mediaContentRepository: MediaContentRepository,
) {

    data class Request(val media: Media)

    suspend fun get(request: Request): Response = with(request.media) {
        when (mediaType) {
            MediaType.Image -> Response.Success(toImageNavigation())
            MediaType.Pdf -> Response.Success(toPdfNavigation())
            // Youtube and Dailymotion require externalMediaId; a null value throws
            // NullPointerException here rather than producing a Failure.
            MediaType.Youtube -> Response.Success(
                MediaViewerNavigation.Youtube(
                    externalMediaId!!,
                    videoStartTime,
                    videoEndTime,
                    internalMediaId,
                ),
            )

            MediaType.Slideshare -> Response.Success(toSlideshareNavigation())
            // Embed-like types navigate using the media's self value, which must be non-null or
            // the call throws.
            MediaType.Embed,
            MediaType.Googledoc,
            MediaType.Googleslides,
            MediaType.Googlesheets,
            -> Response.Success(
                MediaViewerNavigation.Embed(
                    self!!,
                    internalMediaId,
                ),
            )

            MediaType.Video -> Response.Success(MediaViewerNavigation.Video(internalMediaId))
            MediaType.Vimeo -> Response.Success(toVimeoNavigation())
            MediaType.Dailymotion -> Response.Success(
                MediaViewerNavigation.Dailymotion(
                    externalMediaId!!,
                    internalMediaId,
                ),
            )

            // These types skip the download when a PDF conversion exists; otherwise the call
            // suspends while the repository downloads the content.
            MediaType.Word,
            MediaType.Excel,
            MediaType.Powerpoint,
            MediaType.Attachment,
            MediaType.Cheatsheet,
            -> if (convertedToPdf) Response.Success(toPdfNavigation()) else downloadAndGet()

            MediaType.Flash -> Response.NotViewableOnMobile
            MediaType.Scorm, MediaType.StandardLearningContent -> Response.ShouldBePlayedInAttempt
        }
    }

    private fun Media.toSlideshareNavigation(): MediaViewerNavigation.Web {
        val url = "http://fr.slideshare.net/$externalMediaId"
        return MediaViewerNavigation.Web(url, internalMediaId)
    }

    private fun Media.toVimeoNavigation(): MediaViewerNavigation.Web {
        val url = "https://player.vimeo.com/video/$externalMediaId?api=1&wmode=opaque"
        return MediaViewerNavigation.Web(url, internalMediaId)
    }

    private fun Media.toImageNavigation() = MediaViewerNavigation.Image(internalMediaId, companyId)

    private fun Media.toPdfNavigation() = MediaViewerNavigation.Pdf(internalMediaId)

    /**
     * The first side carries the downloaded content and becomes Success from its local file path,
     * which must be present; the second side carries the error, which is reported before becoming
     * Failure. merge then collapses both sides into one Response.
     */
    private suspend fun Media.downloadAndGet(): Response = mediaContentRepository
        .downloadMediaContent(this)
        .mapFirst { mediaContent ->
            val filePath = mediaContent.local!!.filePath
            Response.Success(getLocalFileMediaNavigation(filePath, internalMediaId))
        }
        .mapSecond { error ->
            error.toM360Error().also { it.report() }.let(Response::Failure)
        }.merge()

    private fun getLocalFileMediaNavigation(filePath: String, mediaId: Id<Media>): MediaViewerNavigation {
        // The type is inferred from the file path, so a downloaded video or image gets its
        // dedicated viewer even though the media was a Word, Excel, Powerpoint, Attachment or
        // Cheatsheet item; any other file opens as a generic local file.
        return when (MediaType.fromFile(filePath)) {
            MediaType.Video -> MediaViewerNavigation.VideoFile(filePath, mediaId)
            MediaType.Image -> MediaViewerNavigation.ImageFile(filePath, mediaId)
            else -> MediaViewerNavigation.LocalFile(filePath, mediaId)
        }
    }

    sealed interface Response {

        data class Success(val navigation: MediaViewerNavigation) : Response

        data object NotViewableOnMobile : Response

        data object ShouldBePlayedInAttempt : Response

        data class Failure(val error: M360Error) : Response
    }
}
