package com.m360.mobile.group.core.boundary

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

/**
 * Remembers which group messages the user has dismissed. A dismissed message shows again once the
 * group's message text changes.
 */
interface GroupMessageRepository {
    fun isMessageHidden(groupId: Id<Group>, message: String): Boolean
    fun hideMessage(groupId: Id<Group>, message: String)
}
