/*
 * Thin adapters from group and user data to images and text. The image methods forward ids to the
 * injected image factories, and the member count picks a plural string from resources.
 */
package com.m360.android.core.group.ui.mapper

import com.m360.android.R
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image
import javax.inject.Inject

/**
 * What group cards and headers show: the group's images, its members' portraits and its member
 * count.
 */
class GroupUiModelMapperHelper @Inject constructor(
    private val groupImageFactory: GroupImageFactory,
    private val userImageFactory: UserImageFactory,
    private val resourcesRepository: ResourcesRepository,
) {

    /**
     * Logo and image both need the group id together with its company id.
     */
    fun getGroupLogo(group: Group): Image = groupImageFactory.getLogo(group.id, group.companyId)

    fun getGroupImage(group: Group): Image = groupImageFactory.getImage(group.id, group.companyId)

    fun getUserPortrait(userId: Id<User>): Image = userImageFactory.getPortrait(userId)

    fun getMembersCount(group: Group): String {
        // An id that appears more than once in allUserIds is counted once, e.g. [a, b, a] gives 2.
        // The count is passed twice: once to pick the plural form and once as the format argument.
        val count = group.allUserIds.distinct().size
        return resourcesRepository.getQuantityString(R.plurals.group_members_count, count, count)
    }
}
