/*
 * Reads the forum of one course element, ranks its posts and looks up their authors, together with
 * the account user's id and the forum's total post count. Calls run in a set order: the offline
 * and visibility gate first, then the forum fetch, whose failure ends the call, then the user
 * lookups, whose failures only drop authors.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerSocialVisibilityHelper
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrNull

/**
 * The most liked messages of a course element's forum, with their authors. Disabled offline and
 * when the course hides its social parts.
 */
class GetForumHighlightsInteractor(
    private val accountRepository: AccountRepository,
    private val forumRepository: ForumRepository,
    private val userRepository: UserRepository,
    private val playerSocialVisibilityHelper: PlayerSocialVisibilityHelper,
    private val offline: Boolean,
) {

    suspend fun execute(request: Request): Response {
        // With offline true the visibility lookup is skipped, since || stops at the first true;
        // hidden or unknown visibility gives Disabled, not Failure.
        if (offline || !playerSocialVisibilityHelper.isSocialVisible(request.courseId)) return Response.Disabled
        // Either.First holds the forum; an error on the Second side is turned into an M360Error
        // and returned at once, so no user lookup is made.
        val forum = when (
            val result = forumRepository.getForum(request.elementId.raw, request.elementType.toPostCollectionType(), null)
        ) {
            is Either.First -> result.value
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        // Most likes first, ties broken by most replies: posts with (likes, replies) of (5, 2),
        // (7, 0), (5, 4), (1, 9) rank as (7, 0), (5, 4), (5, 2), and (1, 9) is dropped; fewer than
        // three posts are all kept, an empty forum gives an empty list.
        val highlights = forum.posts
            .sortedWith(compareByDescending<Post> { it.likeCount }.thenByDescending { it.replies.size })
            .take(HIGHLIGHT_COUNT)
        // Users that can't be had are left out of the map, so a highlight may have no author
        // entry; repeated author ids end up as one key.
        val authors = userRepository.getUsers(highlights.map { it.authorId })
            .mapNotNull { (id, user) -> user.getOrNull()?.let { id to it } }
            .toMap()
        // postCount counts every post of the forum, not only the highlights; accountUserId is null
        // when the account user can't be had.
        return Response.Success(
            highlights = highlights,
            authors = authors,
            accountUserId = accountRepository.getAccountUser().getOrNull()?.id,
            postCount = forum.posts.size,
        )
    }

    data class Request(
        val courseId: Id<Course>,
        val elementId: Id<CourseElement>,
        val elementType: CourseElement.Type,
    )

    sealed class Response {
        data class Success(
            val highlights: List<Post>,
            val authors: Map<Id<User>, User>,
            val accountUserId: Id<User>?,
            val postCount: Int,
        ) : Response()

        data object Disabled : Response()

        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Each element type picks the forum collection to read; external content reads the Courses
     * collection. The when is exhaustive, so a new Type won't compile until it is mapped here.
     */
    private fun CourseElement.Type.toPostCollectionType() = when (this) {
        CourseElement.Type.SHEET -> PostCollectionType.Sheets
        CourseElement.Type.MEDIA -> PostCollectionType.Medias
        CourseElement.Type.QUESTION -> PostCollectionType.Questions
        CourseElement.Type.POLL -> PostCollectionType.Polls
        CourseElement.Type.EXTERNAL_CONTENT -> PostCollectionType.Courses
    }

    private companion object {
        /**
         * Upper bound on highlights returned.
         */
        const val HIGHLIGHT_COUNT = 3
    }
}
