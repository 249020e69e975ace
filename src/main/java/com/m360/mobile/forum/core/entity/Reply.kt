package com.m360.mobile.forum.core.entity

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * An answer to a post.
 */
data class Reply(
    val id: Id<Reply>,
    val postId: Id<Post>,
    val body: PostContent,
    val authorId: Id<User>,
    val postDate: Timestamp?,
    val likeCount: Int,
    val liked: Boolean,
    val likingUserIds: List<Id<User>>,
    val attachmentId: Id<Media>?,
)
