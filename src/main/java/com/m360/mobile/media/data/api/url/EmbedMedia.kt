/*
 * Builds the thumbnail URL of an embedded media under the embeds path; a null company id is
 * written into the query as the text null.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

object EmbedMedia {

    fun getThumbnailUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ) = "$mediaApiUrl/medias/get/embeds/${mediaId.raw}" +
        "?company=${companyId?.raw}" +
        "&thumbnail=true"
}
