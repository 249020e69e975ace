/*
 * Chains three steps on Either. It fetches the media record within the request's freshness, lets
 * the content repository download the file or reuse a current local copy, and then takes the local
 * file path out of that result. The first failure skips the steps after it and is returned
 * unchanged, with no conversion or reporting.
 */
package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Gets the file of a media on the device, downloading it when no up-to-date copy is stored, and
 * gives its path.
 */
class GetMediaInteractor(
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

    /**
     * A download that succeeds but leaves no local part still ends as an IllegalStateException on
     * the second side.
     */
    suspend fun execute(request: Request): Either<String, Throwable> =
        mediaRepository.getMedia(request.mediaId, request.freshness)
            .flatMapFirst { media -> mediaContentRepository.downloadMediaContent(media) }
            .flatMapFirst { content ->
                content.local?.let { Either.first<String, Throwable>(it.filePath) }
                    ?: Either.second(IllegalStateException("Media ${request.mediaId} has no local file"))
            }
}
