package com.m360.mobile.forum.ui.forum.model

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.util.Id

/**
 * A reply was published on [repliedPostId], which now has [newReplyCount] replies.
 */
data class ReplySentEvent(
    val repliedPostId: Id<Post>,
    val newReplyCount: Int,
)
