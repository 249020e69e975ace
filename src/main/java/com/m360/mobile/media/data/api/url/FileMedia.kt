/*
 * Builds URLs for file medias: a slideshow thumbnail, where a null company id appears as the text
 * null, and a proxy URL to the file itself, keyed by company and then media.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

object FileMedia {

    fun getThumbnailUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ) = "$mediaApiUrl/medias/get/slideshow/${mediaId.raw}" +
        "?company=${companyId?.raw}" +
        "&thumbnail=true"

    fun getFileUrl(mediaApiUrl: String, mediaId: Id<Media>, companyId: Id<Company>,) =
        "$mediaApiUrl/medias/proxy/${companyId.raw}/${mediaId.raw}"
}
