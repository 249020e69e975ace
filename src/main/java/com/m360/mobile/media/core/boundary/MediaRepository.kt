/*
 * Reads media records, either within a freshness duration or from the cache only, uploads a local
 * file as a new media while reporting progress as an integer, and tells whether a media has
 * subtitles. Each call returns an Either with the failure on the second side.
 */
package com.m360.mobile.media.core.boundary

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface MediaRepository {

    /**
     * LoadMediaInteractor passes its maximum cache age as freshness, so a stored record older than
     * that is fetched again.
     */
    suspend fun getMedia(mediaId: Id<Media>, freshness: Duration): Either<Media, Throwable>

    suspend fun getCachedMedia(mediaId: Id<Media>): Either<Media, Throwable>

    suspend fun uploadMedia(
        media: MediaToUpload,
        source: MediaSource,
        language: String,
        progressListener: suspend (Int) -> Unit = {},
    ): Either<Id<Media>, Throwable>

    suspend fun getHasSubtitle(mediaId: Id<Media>): Either<Boolean, Throwable>
}
