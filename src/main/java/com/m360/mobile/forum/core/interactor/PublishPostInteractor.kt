/*
 * Publishes a forum post, first checking whether the user must confirm side effects. publish
 * chains Either results: it counts the distinct users reached through group mentions, then looks
 * up the group's current pinned post when the new post is pinned. Unless the request skips
 * confirmation, either finding stops the flow with NeedsConfirmation. Otherwise it unpins the old
 * post if one exists, logs analytics and adds the post with any course and path ids found in the
 * message. Any Throwable in the chain is converted, reported and returned as Failure, so callers
 * only ever receive a Response.
 */
package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.analytics.PostMessageType
import com.m360.mobile.forum.analytics.toPostMessageOrigin
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.pin.core.boundary.PinFeedRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.toIds
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class PublishPostInteractor(
    private val groupRepository: GroupRepository,
    private val forumRepository: ForumRepository,
    private val analytics: ForumAnalytics,
    private val pinFeedRepository: PinFeedRepository,
) {
    suspend fun publish(request: Request): Response {
        // The pair carries both lookups forward; the pinned-post lookup runs only after the group
        // count succeeds, and the first failure skips every later step.
        val response = getGroupMentionCount(request)
            .flatMap { groupMentionCount -> getAlreadyPinnedPostIdIfNeeded(request).map { groupMentionCount to it } }
            .flatMap { (groupMentionCount, pinnedPostId) ->

                val neededConfirmation = getNeededConfirmation(groupMentionCount, pinnedPostId)
                // A repeated call with skipConfirmation set passes this gate and goes straight to
                // unpinning and publishing.
                if (neededConfirmation != null && !request.skipConfirmation) {
                    return@flatMap Success(neededConfirmation)
                }

                if (pinnedPostId == null) {
                    return@flatMap publishPost(request)
                }

                // Unpinning happens before publishing, so if unpinning fails the new post is not
                // added.
                unpinPost(pinnedPostId).flatMap {
                    publishPost(request)
                }
            }

        return when (response) {
            is Either.First -> response.value
            is Either.Second -> {
                // Every failure from the chain is reported here, then wrapped, so helper methods
                // never report errors themselves.
                val m360Error = response.value.toM360Error()
                m360Error.report()
                Response.Failure(m360Error)
            }
        }
    }

    /**
     * Duplicates are dropped across groups, so a user in two mentioned groups counts once: groups
     * with users {a, b} and {b, c} give 3.
     */
    private suspend fun getGroupMentionCount(request: Request): Either<Int, Throwable> = groupRepository
        .getGroups(
            request.mentions
                .filter { it.isGroup }
                .map { it.id }
                .toIds()
        )
        .map { groups ->
            groups.values.flatMap { it.allUserIds }.distinct().size
        }

    private suspend fun getAlreadyPinnedPostIdIfNeeded(request: Request): Either<String?, Throwable> = if (request.isPinned) {
        pinFeedRepository.getPinnedPost(request.groupId)
    } else {
        Success(null)
    }

    /**
     * A count of 0 becomes a null bulkMessageCount, so (0, null) returns null and needs no
     * confirmation, while (3, null) asks to confirm 3 bulk messages.
     */
    private fun getNeededConfirmation(groupMentionCount: Int, pinnedPostId: String?): Response.NeedsConfirmation? {
        val confirmation = Response.NeedsConfirmation(
            bulkMessageCount = groupMentionCount.takeIf { it > 0 },
            unpinPreviousPost = pinnedPostId != null,
        )

        return confirmation.takeIf {
            it.bulkMessageCount != null || it.unpinPreviousPost
        }
    }

    private suspend fun unpinPost(pinnedPostId: String): Either<Unit, Throwable> = pinFeedRepository
        .unpinPost(pinnedPostId)
        .map { Unit }

    /**
     * Analytics is logged before addPost runs, so the event is sent even when adding the post
     * fails.
     */
    private suspend fun publishPost(request: Request): Either<Response, Throwable> {
        logAmplitude(request)
        return with(request) {
            forumRepository.addPost(
                collectionType = collectionType,
                targetId = targetId,
                courseId = courseId,
                programId = programId,
                pathSessionId = pathSessionId,
                groupId = groupId,
                message = message,
                attachmentId = attachmentId,
                mentions = mentions,
                isPinned = isPinned,
                previewCourseIds = parseCoursePreviews(request)
                    .map(::Id),
                previewPathIds = parsePathPreviews(request)
                    .map(::Id),
            ).map { Response.Success(it) }
        }
    }

    private fun parseCoursePreviews(request: Request): List<String> = parseTrainingPreviews(request, "course/play")

    private fun parsePathPreviews(request: Request): List<String> = parseTrainingPreviews(request, "paths")

    // Collects the 24-digit hex ids of training links found in the message
    private fun parseTrainingPreviews(request: Request, trainingFragment: String): List<String> = if (request.shouldParseTrainingPreviews) {
        // Captures the id that follows a dot, word characters, a slash and the fragment. The
        // fragment is inserted into the pattern without escaping, so its slash in "course/play"
        // matches literally.
        Regex("""\.\w+/$trainingFragment/([0-9a-fA-F]{24})""")
            .findAll(request.message)
            .filter { it.groupValues.count() == 2 }
            .map { it.groupValues[1] }
            .toList()
    } else {
        // With parsing disabled, both preview id lists passed to addPost are empty.
        emptyList()
    }

    private fun logAmplitude(request: Request) {
        // The type is always MESSAGE, and withDocument reflects only whether an attachment id is
        // present.
        analytics.onPostMessage(
            type = PostMessageType.MESSAGE,
            origin = request.collectionType.toPostMessageOrigin(),
            withMention = request.mentions.isNotEmpty(),
            withDocument = request.attachmentId != null,
        )
    }

    data class Request(
        val collectionType: PostCollectionType,
        val targetId: String,
        val courseId: String? = null,
        val programId: String? = null,
        val pathSessionId: String? = null,
        val groupId: Id<Group>,
        val message: String,
        val attachmentId: Id<Media>?,
        val mentions: List<Mention>,
        val isPinned: Boolean,
        val skipConfirmation: Boolean,
        val shouldParseTrainingPreviews: Boolean = false,
    )

    sealed class Response {
        data class Success(val postId: Id<Post>) : Response()
        data class Failure(val error: M360Error) : Response()
        /**
         * A null bulkMessageCount means no mentioned group reached any user. unpinPreviousPost
         * means the group already has a pinned post, which publishing will unpin.
         */
        data class NeedsConfirmation(
            val bulkMessageCount: Int?,
            val unpinPreviousPost: Boolean,
        ) : Response()
    }
}
