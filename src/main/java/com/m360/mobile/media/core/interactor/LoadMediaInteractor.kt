/*
 * Loads one media record through the repository within a cache age that defaults to one hour, and
 * turns the Either into a Success or Failure response.
 */
package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class LoadMediaInteractor(
    private val mediaRepository: MediaRepository,
) {

    /**
     * A stored media older than [maxCacheAgeAfterTransmission] is fetched again.
     */
    data class Request(
        val id: Id<Media>,
        val maxCacheAgeAfterTransmission: Duration = 1.toDuration(DurationUnit.HOURS),
    )

    sealed class Response {
        data class Success(val media: Media) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Shortcut that uses the default one-hour cache age.
     */
    suspend fun load(id: Id<Media>): Response = load(Request(id))

    /**
     * Any repository failure is converted to an M360Error and reported before it is wrapped, so
     * each failed load is reported once here and callers only see the response.
     */
    suspend fun load(request: Request): Response =
        mediaRepository.getMedia(request.id, request.maxCacheAgeAfterTransmission)
            .map<Response> { Response.Success(it) }
            .mapSecond { Response.Failure(it.toM360Error().also { error -> error.report() }) }
            .merge()
}
