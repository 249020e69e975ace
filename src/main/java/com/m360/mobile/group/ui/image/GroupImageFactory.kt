/*
 * Builds images for a group's logo and picture from the media content the repository supplies for
 * that group and company.
 */
package com.m360.mobile.group.ui.image

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.Id

class GroupImageFactory(
    private val mediaContentRepository: MediaContentRepository,
) {
    /**
     * The logo and the picture differ only in which repository method supplies the content; both
     * are wrapped in GroupImage.
     */
    fun getLogo(groupId: Id<Group>, companyId: Id<Company>): MediaContentImage =
        GroupImage(mediaContentRepository.getGroupLogo(groupId, companyId))

    fun getImage(groupId: Id<Group>, companyId: Id<Company>): MediaContentImage =
        GroupImage(mediaContentRepository.getGroupImage(groupId, companyId))
}
