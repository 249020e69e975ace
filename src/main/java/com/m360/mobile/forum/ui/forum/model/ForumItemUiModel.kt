/*
 * Defines the entries a forum list shows: a course-element context header, posts, replies, and
 * placeholders for collapsed or unopened replies, all under one sealed base that exposes an id.
 * Posts keep their replies in a mutable list, so code holding a post can add replies in place.
 * OpenReplies built from a post takes its count from that list's size at construction.
 */
package com.m360.mobile.forum.ui.forum.model

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.ui.Image
import com.m360.mobile.forum.core.entity.Post as PostEntity
import com.m360.mobile.forum.core.entity.Reply as ReplyEntity

sealed class ForumItemUiModel {

    /**
     * Star-projected so each subtype narrows it. Placeholder entries reuse their post's id, so an
     * id alone does not tell a placeholder from its post.
     */
    abstract val id: Id<*>

    data class Context(
        val contextUiModel: CourseElementContextUiModel,
        override val id: Id<CourseElement> = contextUiModel.id,
    ) : ForumItemUiModel()

    data class Post(
        override val id: Id<PostEntity>,
        val author: Author,
        val postDate: Timestamp?,
        val postDateText: String?,
        val archiveDate: Timestamp? = null,
        val body: PostContent,
        val liked: Boolean = false,
        val likeCount: Int = 0,
        val likingUserIds: List<Id<User>> = emptyList(),
        val attachmentId: Id<Media>? = null,
        val attachmentImage: Image? = null,
        val replies: MutableList<Reply> = mutableListOf(),
    ) : ForumItemUiModel()

    data class Reply(
        override val id: Id<ReplyEntity>,
        val postId: Id<PostEntity>,
        val author: Author,
        val postDate: Timestamp?,
        val postDateText: String?,
        val body: PostContent,
        val liked: Boolean = false,
        val likeCount: Int = 0,
        val likingUserIds: List<Id<User>> = emptyList(),
        val attachmentId: Id<Media>? = null,
        val attachmentImage: Image? = null,
    ) : ForumItemUiModel()

    /** Placeholder entry standing for hidden replies that follow the visible ones; its id is the post's id. */
    data class CollapsedNextReplies(
        val postId: Id<PostEntity>,
        val hiddenReplies: List<Reply>,
    ) : ForumItemUiModel() {
        override val id: Id<PostEntity> = postId
    }

    /** Placeholder entry standing for hidden replies that precede the visible ones; its id is the post's id. */
    data class CollapsedPreviousReplies(
        val postId: Id<PostEntity>,
        val hiddenReplies: List<Reply>,
    ) : ForumItemUiModel() {
        override val id: Id<PostEntity> = postId
    }

    data class OpenReplies(
        val postId: Id<PostEntity>,
        val replyCount: Int = 0,
    ) : ForumItemUiModel() {
        override val id: Id<PostEntity> = postId

        /**
         * Takes a snapshot of the count: a post with 3 replies gives replyCount 3, and replies
         * added afterwards do not update it.
         */
        constructor(post: Post) : this(post.id, post.replies.size)
    }

    /**
     * Not a list entry itself; it holds the user shown on posts and replies, with an optional job
     * and image.
     */
    data class Author(
        val id: Id<User>,
        val name: String,
        val job: String?,
        val image: Image?
    )
}
