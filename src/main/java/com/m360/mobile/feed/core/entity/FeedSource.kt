package com.m360.mobile.feed.core.entity

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.util.Id

/**
 * Whose feed is shown: the main (home) feed, a user's wall, a group's or a program session's feed.
 */
sealed class FeedSource {
    data object Main : FeedSource()
    data class User(val userId: Id<com.m360.mobile.user.core.entity.User>) : FeedSource()
    data class Group(val groupId: Id<com.m360.mobile.group.core.entity.Group>) : FeedSource()
    data class Program(val programId: Id<ProgramSession>) : FeedSource()
}
