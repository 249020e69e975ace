package com.m360.mobile.feed.core.entity

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * One entry of a feed, written by authorId.
 */
sealed class FeedItem {
    abstract val id: String
    abstract val authorId: Id<User>
}

/**
 * Who likes a feed item, and whether the current user does.
 */
data class Likes(
    val likingUserIds: List<Id<User>>,
    val isLiked: Boolean,
)

data class CourseInteractions(
    val replyCount: Int,
)
