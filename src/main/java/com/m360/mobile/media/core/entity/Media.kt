package com.m360.mobile.media.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A media of the platform. [translatedId] is the id of the translation actually served when the
 * API answered with another media than the one asked for; its content is read under
 * [internalMediaId].
 */
data class Media(
    val id: Id<Media>,
    val translatedId: Id<Media>?,
    val name: String?,
    val mediaType: MediaType,
    val syncedAt: Timestamp,
    val modifiedAt: Timestamp,
    val companyId: Id<Company>,
    val extension: String?,
    val self: String?,
    val url: String?,
    val videoStartTime: Int?,
    val videoEndTime: Int?,
    val convertedToPdf: Boolean,
    val videoFormats: List<String>,
    val isDownloadable: Boolean,
    val hideSubtitle: Boolean,
) {
    /** The id under which the content (file, thumbnail, viewer) is fetched. */
    val internalMediaId: Id<Media> get() = translatedId ?: id

    /** Path of the content on the media API, for packaged contents. */
    val urlSuffix: String? get() = url

    /** The id of the media on its external host (Youtube, Dailymotion, Vimeo, Slideshare). */
    val externalMediaId: String? get() = self

    val isDownloadableByUser: Boolean get() = isDownloadable

    fun toSimpleMedia(): SimpleMedia = SimpleMedia(
        id = internalMediaId,
        companyId = companyId,
        mediaType = mediaType,
        self = self,
    )
}
