package com.m360.mobile.media.ui.image

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.util.ui.Image

/**
 * Builds the thumbnail shown for a media.
 */
interface MediaThumbnailFactory {
    fun getThumbnail(media: Media): Image
    fun getThumbnail(media: SimpleMedia): Image
}
