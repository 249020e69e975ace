/*
 * Implements the forum repository on top of ForumApi, translating between domain types and API
 * shapes in both directions. Each method converts its arguments, such as typed ids to raw strings
 * and collection types or mentions to their API forms, then makes one API call. A successful
 * Either.First result is mapped to a domain value, and an Either.Second Throwable is passed
 * through unchanged. No state is kept beyond the injected api, so the calls need no particular
 * order.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.Forum
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.data.api.ApiPostArgs
import com.m360.mobile.forum.data.api.ApiReplyArgs
import com.m360.mobile.forum.data.api.ForumApi
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

internal class ApiForumRepository(private val forumApi: ForumApi) : ForumRepository {

    override suspend fun getForum(
        collectionId: String,
        postCollectionType: PostCollectionType,
        pathSessionId: String?
    ): Either<Forum, Throwable> {
        // The collection type is converted to its API form before the request, and the fetched
        // forum is mapped with ApiForum.toModel, which also maps every post.
        val type = postCollectionType.toApi()
        return when (val result = forumApi.getForum(collectionId, type, pathSessionId)) {
            is Either.First -> Either.first(result.value.toModel())
            is Either.Second -> Either.second(result.value)
        }
    }

    override suspend fun getPost(postId: Id<Post>): Either<Post, Throwable> {
        return when (val result = forumApi.getPost(postId.raw)) {
            is Either.First -> Either.first(result.value.toModel())
            is Either.Second -> Either.second(result.value)
        }
    }

    override suspend fun addPost(
        collectionType: PostCollectionType,
        targetId: String,
        courseId: String?,
        programId: String?,
        pathSessionId: String?,
        groupId: Id<Group>,
        message: String,
        attachmentId: Id<Media>?,
        mentions: List<Mention>,
        isPinned: Boolean,
        previewCourseIds: List<Id<Course>>,
        previewPathIds: List<Id<Path>>
    ): Either<Id<Post>, Throwable> {
        val target = ApiPostArgs.Target(targetId, collectionType.toApi())
        // Course previews come first, then path previews, and each preview carries a single id.
        val previews = mapPreviews(previewCourseIds, previewPathIds)

        // The two false flags and isPinned are passed by position after the named arguments, so
        // they must stay in the exact order of ApiPostArgs' parameters.
        val args = ApiPostArgs(
            target = target,
            self = message,
            attachment = attachmentId?.raw,
            course = courseId,
            programSession = programId,
            pathSession = pathSessionId,
            group = groupId.raw,
            mentions = mentions.map { it.toApi() },
            false,
            false,
            isPinned,
            previews
        )

        // Only the created post's _id is kept from the response, typed as a post id.
        return when (val result = forumApi.post(args)) {
            is Either.First -> Either.first(result.value._id.toId())
            is Either.Second -> Either.second(result.value)
        }
    }

    override suspend fun addReply(
        postId: Id<Post>,
        message: String,
        attachmentId: Id<Media>?,
        mentions: List<Mention>,
    ): Either<Id<Reply>, Throwable> {
        val args = ApiReplyArgs(
            self = message,
            attachment = attachmentId?.raw,
            mentions = mentions.map { it.toApi() },
        )

        // The reply is sent under the parent post's raw id, and as with posts, only the new
        // reply's _id is returned.
        return when (val result = forumApi.reply(postId.raw, args)) {
            is Either.First -> Either.first(result.value._id.toId())
            is Either.Second -> Either.second(result.value)
        }
    }
}
