package com.m360.mobile.feed.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A forum post shown in a feed. targetType/targetId name where it was written (a user's wall, a
 * group, a program session, a course element...); courseId is the course of that element.
 */
data class PostFeedItem(
    override val id: String,
    override val authorId: Id<User>,
    val date: Timestamp,
    val postId: String,
    val targetType: PostCollectionType?,
    val targetId: String?,
    val targetName: String?,
    val targetElementAuthorId: Id<User>?,
    val courseId: Id<Course>?,
    val content: PostContent,
    val attachment: SimpleMedia?,
    val previews: List<Preview>,
    val likes: Likes,
    val replyCount: Int,
    val lastReply: LastReply?,
    val reactionsRecap: ReactionsRecap?,
    val isPinned: Boolean,
) : FeedItem() {

    /**
     * A training or a website linked in the post; idOrWebsiteUrl is the training's id or the URL.
     */
    data class Preview(
        val type: Type,
        val idOrWebsiteUrl: String,
        val title: String?,
    ) {
        enum class Type { COURSE, PATH, PROGRAM, WEBSITE }
    }

    data class LastReply(
        val id: String,
        val authorId: Id<User>,
        val date: Timestamp,
        val content: PostContent,
        val attachment: SimpleMedia?,
        val likes: Likes,
    )

    data class ReactionsRecap(
        val reactedUsers: List<Id<User>>,
        val reactionTypes: List<Reactions.Type>,
    )
}
