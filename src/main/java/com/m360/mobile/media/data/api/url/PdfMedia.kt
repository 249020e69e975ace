/*
 * Builds two PDF URLs under the media API: a thumbnail endpoint that takes the company as a query
 * parameter, and a proxy endpoint that carries the company and media ids in its path.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

object PdfMedia {

    fun getThumbnailUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ): String {
        return "$mediaApiUrl/medias/get/pdf/${mediaId.raw}?company=${companyId?.raw}&thumbnail=true"
    }

    fun getFileUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>,
    ): String {
        return "$mediaApiUrl/medias/proxy/${companyId.raw}/${mediaId.raw}/pdf"
    }
}
