package com.m360.mobile.media.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id

/**
 * The part of a media needed to show its thumbnail.
 */
data class SimpleMedia(
    val id: Id<Media>,
    val companyId: Id<Company>,
    val mediaType: MediaType,
    val self: String?,
)
