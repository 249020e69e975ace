package com.m360.mobile.media.ui

import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.ui.Image

/**
 * An image whose picture is the content described by [mediaContent].
 */
interface MediaContentImage : Image {
    val mediaContent: MediaContent
}
