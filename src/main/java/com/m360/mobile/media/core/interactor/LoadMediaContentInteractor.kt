package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Gives where the content of a media can be read (remote and/or local), without downloading it.
 */
class LoadMediaContentInteractor(
    private val mediaRepository: MediaRepository,
    private val mediaContentRepository: MediaContentRepository,
) {

    data class Request(
        val mediaId: Id<Media>,
        val freshness: Duration = 1.toDuration(DurationUnit.HOURS),
    )

    sealed class Response {
        /** [mediaContent] is null when the media has no content of its own (external hosts). */
        data class Success(val media: Media, val mediaContent: MediaContent?) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun load(request: Request): Response =
        mediaRepository.getMedia(request.mediaId, request.freshness)
            .map<Response> { media ->
                val content = mediaContentRepository.getMediaContent(media)
                Response.Success(media, content.takeIf { it.remote != null || it.local != null })
            }
            .mapSecond { Response.Failure(it.toM360Error().also { error -> error.report() }) }
            .merge()
}
