/*
 * Hides a group's message by writing its text under a per-group settings key. A message counts as
 * hidden only while the stored text equals it, so a changed message is shown again.
 */
package com.m360.mobile.group.data

import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.settings.Settings

/**
 * Stores, per group, the text of the message the user dismissed.
 */
class SettingsGroupMessageRepository(
    private val settings: Settings,
) : GroupMessageRepository {

    override fun isMessageHidden(groupId: Id<Group>, message: String): Boolean =
        settings.readString(key(groupId)) == message

    override fun hideMessage(groupId: Id<Group>, message: String) {
        settings.write(key(groupId), message)
    }

    /**
     * The key is the prefix followed by the raw id, giving one entry per group; hiding another
     * message overwrites the previous text.
     */
    private fun key(groupId: Id<Group>) = "$KEY_PREFIX${groupId.raw}"

    private companion object {
        const val KEY_PREFIX = "hiddenGroupMessage_"
    }
}
