package com.m360.mobile.course.data

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.toId

/**
 * Maps a media to a course element field by field; the id and translated id are converted to typed
 * ids, and a null translated id stays null.
 */
internal fun Media.toCourseElement(): CourseElement.Media =
    CourseElement.Media(
        id = id.toId(),
        companyId = companyId,
        translatedId = translatedId?.toId(),
        name = name,
        mediaType = mediaType,
        syncedAt = syncedAt,
        isDownloadable = isDownloadable,
        convertedToPdf = convertedToPdf,
        hideSubtitle = hideSubtitle,
        extension = extension,
        thumbnailUrl = thumbnailUrl,
        urlSuffix = urlSuffix,
    )
