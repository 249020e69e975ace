/*
 * Turns the media JSON of the media API into the app's Media model and fills defaults for the
 * optional fields.
 */
package com.m360.mobile.media.data.api

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlinx.serialization.Serializable

/**
 * A media as returned by "medias/{id}". The API may answer with a translation of the media asked
 * for; [_id] is then the id of that translation.
 */
@Serializable
internal data class ApiMedia(
    val _id: String,
    val name: String? = null,
    val type: String,
    val company: String,
    val self: String? = null,
    val extension: String? = null,
    val url: String? = null,
    val videoStartTime: Int? = null,
    val videoEndTime: Int? = null,
    val formats: List<String>? = null,
    val convertedToPdf: Boolean? = null,
    val isDownloadable: Boolean = false,
    val hideSubtitle: Boolean = false,
    val modifiedAt: String? = null,
) {
    /**
     * translatedId stays null even when _id is a translation's id, and syncedAt is the moment of
     * mapping. A missing or unparsable modifiedAt never fails the mapping: it falls back to
     * Timestamp.fromObjectId(_id). A missing convertedToPdf reads as false, and missing formats
     * read as an empty list.
     */
    fun toModel(): Media = Media(
        id = _id.toId(),
        translatedId = null,
        name = name,
        mediaType = type.toMediaType(),
        syncedAt = Timestamp.now(),
        modifiedAt = modifiedAt
            ?.let { runCatching { Timestamp.fromIso8601String(it) }.getOrNull() }
            ?: Timestamp.fromObjectId(_id),
        companyId = company.toId(),
        extension = extension,
        self = self,
        url = url,
        videoStartTime = videoStartTime,
        videoEndTime = videoEndTime,
        convertedToPdf = convertedToPdf ?: false,
        videoFormats = formats.orEmpty(),
        isDownloadable = isDownloadable,
        hideSubtitle = hideSubtitle,
    )
}
