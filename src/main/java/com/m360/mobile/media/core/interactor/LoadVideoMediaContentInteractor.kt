/*
 * Loads the media record, then builds the video content and, when the repository says the media
 * has subtitles, the subtitle URL. Only the record fetch can fail the load. The subtitle check
 * falls back to false, and both URLs may come back null without causing a failure.
 */
package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getFirstOrDefault
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Gives what a video player needs: the streaming URL, the local file when the video was
 * downloaded, and the subtitle URL when the video has subtitles.
 */
class LoadVideoMediaContentInteractor(
    private val mediaRepository: MediaRepository,
    private val mediaContentRepository: MediaContentRepository,
) {

    /**
     * freshness defaults to one hour.
     */
    data class Request(
        val mediaId: Id<Media>,
        val freshness: Duration = 1.toDuration(DurationUnit.HOURS),
    )

    sealed class Response {
        /**
         * videoUrl and videoSubtitleUrl are only copied out of remote parts; a null videoUrl
         * leaves mediaContent's local file as the only source.
         */
        data class Success(
            val media: Media,
            val mediaContent: MediaContent,
            val videoUrl: String?,
            val videoSubtitleUrl: String?,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    /**
     * getHasSubtitle is asked with internalMediaId, which is the translation's id when one was
     * served.
     */
    suspend fun load(request: Request): Response =
        mediaRepository.getMedia(request.mediaId, request.freshness)
            .map<Response> { media ->
                val video = mediaContentRepository.getVideo(media)
                // Without the subtitle information, the video plays without subtitles.
                val hasSubtitle = mediaRepository.getHasSubtitle(media.internalMediaId).getFirstOrDefault(false)
                // The subtitle content is built only when hasSubtitle is true; the repository
                // gives it a new timestamp on each build, so two loads can yield different
                // subtitle URLs.
                Response.Success(
                    media = media,
                    mediaContent = video,
                    videoUrl = video.remote?.url,
                    videoSubtitleUrl = if (hasSubtitle) mediaContentRepository.getVideoSubtitle(media).remote?.url else null,
                )
            }
            .mapSecond { Response.Failure(it.toM360Error().also { error -> error.report() }) }
            .merge()
}
