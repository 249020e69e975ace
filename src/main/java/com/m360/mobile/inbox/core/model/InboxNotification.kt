package com.m360.mobile.inbox.core.model

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A notification of the inbox: someone liked, replied, mentioned or wrote on a wall.
 * [courseActivity] is set when the post belongs to a course activity forum.
 */
data class InboxNotification(
    val id: Id<InboxNotification>,
    val latestPostId: Id<Post>,
    val parentPostId: Id<Post>?,
    val createdAt: Timestamp,
    val readAt: Timestamp?,
    val type: NotificationType,
    val author: Author,
    val latestPostContent: PostContent,
    val courseActivity: CourseActivity?,
) {
    val postId: Id<Post> get() = latestPostId
    val message: PostContent get() = latestPostContent

    enum class NotificationType {
        Like, Reply, WallPost, GroupMention, UserMention;

        companion object
    }

    data class Author(
        val id: Id<User>,
        val firstName: String,
    ) {
        val name: String get() = firstName
    }

    /**
     * [id] is the course id, [title] the course name and [itemTitle] the activity name.
     */
    data class CourseActivity(
        val id: String,
        val title: String,
        val itemTitle: String,
    ) {
        val courseId: String get() = id
        val courseTitle: String get() = title
        val courseActivityTitle: String get() = itemTitle
    }
}
