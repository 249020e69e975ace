/*
 * Holds a forum's posts together with a best group Id that may be null.
 */
package com.m360.mobile.forum.core.entity

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

data class Forum(
    val posts: List<Post>,
    val bestGroupId: Id<Group>?,
)
