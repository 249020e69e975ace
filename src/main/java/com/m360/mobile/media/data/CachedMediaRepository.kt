/*
 * Serves media metadata from a local cache first and falls back to the API when no entry is fresh
 * enough. Fresh results are stored under the current content language. When the API fails, any
 * cached copy is returned regardless of age. Uploads and subtitle checks go straight to their APIs
 * without caching.
 */
package com.m360.mobile.media.data

import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.media.data.api.ApiMedia
import com.m360.mobile.media.data.api.MediaApi
import com.m360.mobile.media.data.api.MediaUploadApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId
import kotlin.time.Duration

internal class CachedMediaRepository(
  private val mediaApi: MediaApi,
  private val mediaDao: MediaDao,
  private val mediaUploadApi: MediaUploadApi,
  private val localeRepository: LocaleRepository,
) : MediaRepository {

  override suspend fun getMedia(mediaId: Id<Media>, freshness: Duration): Either<Media, Throwable> {
    // A cached hit within freshness for the current language returns immediately, with no network
    // call.
    val cachedMedia = mediaDao.getMedia(mediaId, freshness, localeRepository.getCurrentContentLanguage())
    if (cachedMedia is Either.First) return Success(cachedMedia.value)

    // The API may return a different, translated media; after that, the result is stored under the
    // requested id, so later cache lookups by that id hit.
    val freshMedia = when (val apiMedia = mediaApi.getMedia(mediaId)) {
      is Either.First -> translateIfNeeded(apiMedia.value, mediaId)
      is Either.Second -> Either.second(apiMedia.value)
    }
      .mapFirst { apiMedia -> apiMedia.toModel().withFixedTranslatedId(mediaId) }
      .onFirst { media -> mediaDao.storeMedia(media, localeRepository.getCurrentContentLanguage()) }

    // The API error is dropped; the caller gets any cached copy of any age, or the DAO's own
    // failure.
    return when (freshMedia) {
      is Either.First -> Success(freshMedia.value)
      is Either.Second -> mediaDao.getMedia(mediaId, Duration.INFINITE)
    }
  }

  override suspend fun getCachedMedia(mediaId: Id<Media>): Either<Media, Throwable> {
    return mediaDao.getMedia(mediaId, Duration.INFINITE, null)
  }

  override suspend fun uploadMedia(
    media: MediaToUpload,
    source: MediaSource,
    language: String,
    progressListener: suspend (Int) -> Unit,
  ): Either<Id<Media>, Throwable> {
    // The type is sent lowercased, e.g. an enum VIDEO becomes "video"; on success only the new id
    // is kept.
    return mediaUploadApi.upload(
      media.name,
      media.type.name.lowercase(),
      media.filePath,
      source.toApi(),
      language,
      progressListener,
    ).mapFirst { it._id.toId() }
  }

  override suspend fun getHasSubtitle(mediaId: Id<Media>): Either<Boolean, Throwable> {
    return mediaApi.getHasSubtitle(mediaId).mapFirst { it.hasSubtitle }
  }

  // The API may answer with a translated media; fetch it by its own id in that case.
  private suspend fun translateIfNeeded(media: ApiMedia, mediaId: Id<Media>): Either<ApiMedia, Throwable> {
    val id = media._id.toId<Media>()
    // When the ids match, no second request is made; otherwise a failure of the second fetch is
    // returned as is.
    return if (id == mediaId) {
      Success(media)
    } else {
      mediaApi.getMedia(id)
    }
  }

  private fun Media.withFixedTranslatedId(mediaId: Id<Media>): Media {
    // Passes the requested id first and the fetched id second to copy, by position in Media's
    // constructor.
    return this.copy(mediaId, this.id)
  }
}
