/*
 * Builds image URLs for a group whose id may be of any type: a 1080 by 720 picture and a 40 by 40
 * logo, both scoped to a required company.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id

object GroupMedia {

    fun getImageUrl(
        mediaApiUrl: String,
        groupId: Id<*>,
        companyId: Id<Company>,
    ) = "$mediaApiUrl/medias/group/${groupId.raw}?company=${companyId.raw}&w=1080&h=720"

    fun getLogoUrl(
        mediaApiUrl: String,
        groupId: Id<*>,
        companyId: Id<Company>,
    ) = "$mediaApiUrl/medias/group/${groupId.raw}/logo?company=${companyId.raw}&w=40&h=40"
}
