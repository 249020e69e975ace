package com.m360.mobile.media.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * A media as shown in a preview list: its thumbnail and name, and whether it can be shared.
 */
data class MediaPreview(
    val id: Id<Media>,
    val image: Image,
    val name: String,
    val isLoading: Boolean = false,
    val showsShareMediaButton: Boolean,
    val mediaType: MediaType?,
    val error: String? = null,
)
