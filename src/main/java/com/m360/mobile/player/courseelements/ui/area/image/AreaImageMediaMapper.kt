package com.m360.mobile.player.courseelements.ui.area.image

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

/**
 * Builds a minimal Media for the area image so it can go through the media content repository;
 * only id, company and extension carry data from the question.
 */
internal fun CourseElement.Question.Area.Image.toMedia(): Media {
    return Media(
        id = id.toId(),
        rawId = id,
        originalRawId = null,
        type = MediaType.Image,
        createdAt = Timestamp(0),
        updatedAt = Timestamp(0),
        company = company ?: Id(""),
        extension = extension,
        playlistUri = null,
        imageUri = null,
        videoUri = null,
        thumbnailUri = null,
        size = null,
        isTranscoded = false,
        vimeoUrls = emptyList(),
        isVimeoPrivate = false,
        isVimeoStreamerNeeded = false,
    )
}
