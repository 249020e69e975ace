/*
 * Both fields have defaults, so BetterGroupUpdate() holds no group and no disabled mentions.
 */
package com.m360.mobile.forum.core.entity

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

data class BetterGroupUpdate(
    val betterGroupId: Id<Group>? = null,
    val disabledMentions: Set<String> = emptySet(),
)
