/*
 * Fetches the media record, has the content repository download its content or reuse a current
 * local copy, and answers with the local file path. Any failure on the way is turned into a
 * reported M360Error inside a Failure response, so callers never receive a raw Throwable.
 */
package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Downloads the PDF of a media (a PDF, or a file converted to PDF) and gives its local path.
 */
class LoadPdfFileInteractor(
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
     * Success carries only the path, not the media record.
     */
    sealed class Response {
        data class Success(val filePath: String) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Failures of the record fetch, of the download and of the missing local file all reach the
     * same mapSecond, so each is converted and reported exactly once.
     */
    suspend fun load(request: Request): Response =
        mediaRepository.getMedia(request.mediaId, request.freshness)
            .flatMapFirst { media -> mediaContentRepository.downloadMediaContent(media) }
            .flatMapFirst { content ->
                content.local?.let { Either.first<Response, Throwable>(Response.Success(it.filePath)) }
                    ?: Either.second(IllegalStateException("No PDF file for media ${request.mediaId}"))
            }
            .mapSecond { Response.Failure(it.toM360Error().also { error -> error.report() }) }
            .merge()
}
