package com.m360.mobile.media.data

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Local storage of medias, one per id, with the content language it was fetched in.
 */
interface MediaDao {
    /** [language] null accepts any stored language. */
    fun getMedia(mediaId: Id<Media>, freshness: Duration, language: String? = null): Either<Media, Throwable>

    fun storeMedia(media: Media, language: String)

    fun deleteMedia(mediaId: Id<Media>)
}
