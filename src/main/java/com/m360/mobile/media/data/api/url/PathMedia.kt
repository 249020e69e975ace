package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id

object PathMedia {
    fun getImageUrl(mediaApiUrl: String, pathId: Id<*>, companyId: Id<Company>): String =
        "$mediaApiUrl/medias/path/${pathId.raw}?company=${companyId.raw}"

    /** Images picked from the shared library are named by their key. */
    fun getLibraryImageUrl(mediaApiUrl: String, key: String): String =
        "$mediaApiUrl/medias/path/library/$key"
}
