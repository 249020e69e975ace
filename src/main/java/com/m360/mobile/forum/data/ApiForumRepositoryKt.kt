/*
 * Converts forum API response objects into domain models, and domain inputs back into parts of API
 * requests. Posts and replies share the mention mapping and the date taken from the id. Each post
 * maps its own replies and passes its id as their parent, so mapping a forum reaches every reply
 * in one pass.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.forum.core.entity.Forum
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.data.api.ApiForum
import com.m360.mobile.forum.data.api.ApiMention
import com.m360.mobile.forum.data.api.ApiPost
import com.m360.mobile.forum.data.api.ApiPostArgs
import com.m360.mobile.forum.data.api.ApiReply
import com.m360.mobile.forum.data.api.toModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import kotlin.time.Duration.Companion.seconds

private const val HEXA_RADIX = 16
private const val TIMESTAMP_IN_ID_LENGTH = 8

/**
 * postDate comes from the id, not a response field, while archiveDate is parsed from ISO-8601 only
 * when archivedAt is present; a missing group, attachment or course gives a null id.
 */
internal fun ApiPost.toModel() =
    Post(
        id = _id.toId(),
        body = PostContent(
            text = self,
            mentions = mapMentions(mentions)
        ),
        authorId = author.toId<User>(),
        postDate = extractPostDateFromId(_id),
        archiveDate = archivedAt?.let { Timestamp.fromIso8601String(it) },
        groupId = group?._id?.toId(),
        likeCount = likes.reactorCount,
        liked = likes.status,
        likingUserIds = likes.likers.toIds<User>(),
        attachmentId = attachment?._id?.toId(),
        replies = replies.orEmpty().map { it.toModel(_id.toId()) },
        target = Post.Target(
            id = target._id.toId(),
            collectionType = target.collection.toModel(),
            authorId = target.author?.toId<User>(),
            name = target.name,
            courseId = course?._id?.toId(),
        )
    )

/**
 * For example, two course ids and one path id give three previews, with the two course previews
 * first.
 */
internal fun mapPreviews(courseIds: List<Id<Course>>, pathIds: List<Id<Path>>): List<ApiPostArgs.Preview> {
    val coursePreviews = courseIds.map { ApiPostArgs.Preview(course = it.raw) }
    val pathPreviews = pathIds.map { ApiPostArgs.Preview(path = it.raw) }
    return coursePreviews + pathPreviews
}

/**
 * A null mention list from the API becomes an empty list.
 */
internal fun mapMentions(mentions: List<ApiMention>?): List<Mention> =
    mentions.orEmpty().map { it.toModel() }

/**
 * The caller supplies the parent post id; ApiPost.toModel passes its own id for each reply.
 */
internal fun ApiReply.toModel(postId: Id<Post>) =
    Reply(
        id = _id.toId(),
        postId = postId,
        body = PostContent(
            text = self,
            mentions = mapMentions(mentions)
        ),
        authorId = author.toId<User>(),
        postDate = extractPostDateFromId(_id),
        likeCount = likes.reactorCount,
        liked = likes.status,
        likingUserIds = likes.likers.toIds<User>(),
        attachmentId = attachment?._id?.toId(),
    )

internal fun ApiForum.toModel() =
    Forum(
        posts = posts.map { it.toModel() },
        bestGroupId = bestGroup?._id?.toId<Group>(),
    )

private fun extractPostDateFromId(id: String?): Timestamp? {
    // get 8 first characters from the id that represent a timestamp in seconds in hexa
    return id?.let {
        // The hex prefix is read as seconds and scaled to milliseconds, so a prefix of 0000003c
        // gives 60 seconds and a timestamp of 60000. A null id gives null, an id shorter than 8
        // characters makes substring throw, and non-hex characters make toLong throw
        // NumberFormatException.
        Timestamp(
            id.substring(0, TIMESTAMP_IN_ID_LENGTH).toLong(HEXA_RADIX) *
                    1.seconds.inWholeMilliseconds
        )
    }
}

/**
 * A mention is sent with the collection name groups or users depending on isGroup, and its id and
 * disabled flag are kept as they are.
 */
internal fun Mention.toApi() = ApiMention(
    _id = id,
    collection = if (isGroup) "groups" else "users",
    disabled = disabled
)
