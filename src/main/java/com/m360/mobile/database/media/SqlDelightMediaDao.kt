/*
 * Adapts the generated media queries to the MediaDao interface, converting between DbMedia rows
 * and Media entities. A read returns a Success only when a row exists, matches the requested
 * language and is fresh enough; every other outcome, including query errors, comes back as a
 * Failure.
 */
package com.m360.mobile.database.media

import com.m360.mobile.database.M360Database
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.data.MediaDao
import com.m360.mobile.media.data.api.toMediaType
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.util.toId
import java.util.NoSuchElementException
import kotlin.time.Duration

internal class SqlDelightMediaDao(database: M360Database) : MediaDao {

    private val queries = database.mediaQueries

    /**
     * If language is null the language check is skipped, so for example a row stored as "en" is
     * returned for null but becomes a NoSuchElementException for "fr"; a missing row makes
     * executeAsOne throw, and any exception is caught and wrapped in Failure.
     */
    override fun getMedia(mediaId: Id<Media>, freshness: Duration, language: String?): Either<Media, Throwable> = try {
        Success(
            queries.getMedia(mediaId.raw).executeAsOne()
                .takeIf { language == null || it.language == language }
                ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                ?.toModel()
                ?: throw NoSuchElementException()
        )
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Stores the entity under the given language; because insert uses INSERT OR REPLACE, a
     * conflicting existing row is overwritten rather than duplicated.
     */
    override fun storeMedia(media: Media, language: String): Unit = queries.insert(media.toDbMedia(language))

    override fun deleteMedia(mediaId: Id<Media>): Unit = queries.delete(mediaId.raw)
}

/**
 * Null convertedToPdf becomes false and null videoFormats an empty list; stored Long video times
 * are narrowed with toInt.
 */
private fun DbMedia.toModel(): Media = Media(
    id = id.toId(),
    translatedId = translatedId?.toId(),
    name = name,
    mediaType = type.toMediaType(),
    syncedAt = Timestamp(syncedAt),
    modifiedAt = Timestamp(modifiedAt),
    companyId = company.toId(),
    extension = extension,
    self = self,
    url = url,
    videoStartTime = videoStartTime?.toInt(),
    videoEndTime = videoEndTime?.toInt(),
    convertedToPdf = convertedToPdf ?: false,
    videoFormats = videoFormats ?: emptyList(),
    isDownloadable = isDownloadable,
    hideSubtitle = hideSubtitle,
)

/**
 * The type column holds the lowercased enum name, url comes from urlSuffix, and every stored row
 * gets isVideoReady true and hasConversionFailed false.
 */
private fun Media.toDbMedia(language: String): DbMedia = DbMedia(
    id = id.raw,
    name = name,
    language = language,
    syncedAt = syncedAt.milliseconds,
    translatedId = translatedId?.raw,
    isDownloadable = isDownloadable,
    type = mediaType.name.lowercase(),
    company = companyId.raw,
    extension = extension,
    self = self,
    url = urlSuffix,
    videoStartTime = videoStartTime?.toLong(),
    videoEndTime = videoEndTime?.toLong(),
    videoFormats = videoFormats,
    convertedToPdf = convertedToPdf,
    modifiedAt = modifiedAt.milliseconds,
    hideSubtitle = hideSubtitle,
    isVideoReady = true,
    hasConversionFailed = false,
)
