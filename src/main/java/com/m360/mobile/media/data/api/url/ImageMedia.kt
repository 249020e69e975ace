/*
 * Builds the full image URL and the thumbnail URL of an image media; both use the images path, and
 * only the thumbnail carries the thumbnail flag.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

object ImageMedia {

    fun getImageUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ) = "$mediaApiUrl/medias/get/images/${mediaId.raw}?company=${companyId?.raw}"

    fun getThumbnailUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ) = "$mediaApiUrl/medias/get/images/${mediaId.raw}" +
        "?company=$companyId" +
        "&thumbnail=true"
}
