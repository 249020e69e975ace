package com.m360.mobile.pin.core.model

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * Only the group's owner and its administrators may pin or unpin a post of the group's feed.
 */
fun canUserManagePinnedPost(group: Group, userId: Id<User>): Boolean =
    group.ownerId == userId || userId in group.groupAdminIds || userId in group.allAdminIds
