/*
 * Turns an area question image into an image-type media entity for media content lookup.
 */
package com.m360.mobile.player.courseelements.ui.area.image

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

internal fun CourseElement.Question.Area.Image.toMedia(): Media {
    // Only the id, modification time, company and extension come from the image. A missing company
    // is replaced by an empty Id, and every other field gets a fixed value with no URL.
    return Media(
        id = id.toId(),
        translatedId = null,
        name = null,
        mediaType = MediaType.Image,
        syncedAt = Timestamp(0),
        modifiedAt = modifiedAt,
        companyId = company ?: Id(""),
        extension = extension,
        self = null,
        url = null,
        videoStartTime = null,
        videoEndTime = null,
        convertedToPdf = false,
        videoFormats = emptyList(),
        isDownloadable = false,
        hideSubtitle = false,
    )}
