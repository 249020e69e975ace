package com.m360.mobile.forum.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A forum message written on a target, with its replies.
 */
data class Post(
    val id: Id<Post>,
    val body: PostContent,
    val authorId: Id<User>,
    val postDate: Timestamp?,
    val archiveDate: Timestamp?,
    val groupId: Id<Group>?,
    val likeCount: Int,
    val liked: Boolean,
    val likingUserIds: List<Id<User>>,
    val attachmentId: Id<Media>?,
    val replies: List<Reply>,
    val target: Target,
) {
    /**
     * What the post is written on: a course element, a group, a user's wall, another post...
     */
    data class Target(
        val id: Id<Any>,
        val collectionType: PostCollectionType,
        val authorId: Id<User>?,
        val name: String?,
        val courseId: Id<Course>?,
    )
}
