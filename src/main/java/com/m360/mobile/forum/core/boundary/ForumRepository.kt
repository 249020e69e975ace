/*
 * Declares the suspending forum data operations: loading a forum's posts for a collection and
 * type, loading a single post, and creating posts and replies. Every method returns an Either
 * whose second type is Throwable.
 */
package com.m360.mobile.forum.core.boundary

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.forum.core.entity.Forum
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ForumRepository {

    suspend fun getForum(
        collectionId: String,
        postCollectionType: PostCollectionType,
        pathSessionId: String?,
    ): Either<Forum, Throwable>

    suspend fun getPost(
        postId: Id<Post>,
    ): Either<Post, Throwable>

    /**
     * courseId, programId and pathSessionId default to null, so callers supply only those that fit
     * the collection type. The call yields the new post's Id.
     */
    suspend fun addPost(
        collectionType: PostCollectionType,
        targetId: String,
        courseId: String? = null,
        programId: String? = null,
        pathSessionId: String? = null,
        groupId: Id<Group>,
        message: String,
        attachmentId: Id<Media>?,
        mentions: List<Mention>,
        isPinned: Boolean,
        previewCourseIds: List<Id<Course>>,
        previewPathIds: List<Id<Path>>,
    ): Either<Id<Post>, Throwable>

    /**
     * A reply is attached to an existing post by its Id and yields its own Id.
     */
    suspend fun addReply(
        postId: Id<Post>,
        message: String,
        attachmentId: Id<Media>?,
        mentions: List<Mention>,
    ): Either<Id<Reply>, Throwable>
}
