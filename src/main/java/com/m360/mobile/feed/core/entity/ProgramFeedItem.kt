package com.m360.mobile.feed.core.entity

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A program session published in a feed.
 */
data class ProgramFeedItem(
    override val id: String,
    override val authorId: Id<User>,
    val date: Timestamp,
    val programId: Id<ProgramSession>,
    val likes: Likes?,
) : FeedItem()
