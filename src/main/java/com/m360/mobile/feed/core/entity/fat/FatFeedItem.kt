package com.m360.mobile.feed.core.entity.fat

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.feed.core.entity.PostFeedItem
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Timestamp

/**
 * A feed item with the users and trainings it names loaded (a post about a course element: that
 * course, if visible, and the company's reaction images).
 */
sealed class FatFeedItem {
    abstract val id: String
}

data class ProgramFatFeedItem(
    override val id: String,
    val program: ProgramSession,
    val author: User,
    val date: Timestamp,
    val likes: FatLikes?,
) : FatFeedItem()

data class PostFatFeedItem(
    override val id: String,
    val post: PostFeedItem,
    val author: User,
    val likes: FatLikes,
    val lastReplyAuthor: User?,
    val lastReplyLikes: FatLikes?,
    val course: Course?,
    val customReactions: Map<Reactions.Type, CustomReactionImage>,
) : FatFeedItem()
