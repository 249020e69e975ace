/*
 * getForum turns a Request into a Response in three steps. First loadForum fetches either every
 * post on a target or a single post together with its answerable post. Next the authors of all
 * posts and replies and the forum's group are looked up. Last, a course element context is taken
 * from the forum or built by getContext. Only a failed forum load yields Response.Failure; missing
 * authors, group or context just leave gaps in Response.Success.
 */
package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.boundary.PostHierarchyRepository
import com.m360.mobile.forum.core.entity.CourseElementContext
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.toReactionsTargetCollection
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration.Companion.days

/**
 * Merges the authors of every post and reply into a set, so an author of several posts or replies
 * appears once.
 */
private fun getAllAuthors(posts: List<Post>): Set<Id<User>> {
    return posts.flatMap { getAllAuthors(it) }.toSet()
}

// The post's author followed by the author of each reply.
private fun getAllAuthors(post: Post): List<Id<User>> = listOf(post.authorId) + post.replies.map { it.authorId }

/**
 * Loads a forum (all posts on a target, or one post) with the authors, the group to publish in and,
 * on a course element, the element's context (author, course, reactions).
 */
class GetForumInteractor(
    private val forumRepository: ForumRepository,
    private val postHierarchyRepository: PostHierarchyRepository,
    private val userRepository: UserRepository,
    private val groupRepository: GroupRepository,
    private val reactionsRepository: ReactionsRepository,
    private val reactionsCustomizationRepository: ReactionsCustomizationRepository,
) {
    suspend fun getForum(request: Request): Response {
        // A failed load ends the call at once, before any author, group or context lookup.
        val forum = when (val result = loadForum(request)) {
            is Either.First -> result.value
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        // Users whose lookup fails are dropped, so three author ids with one failed lookup give a
        // map of two entries.
        val authors = userRepository.getUsers(getAllAuthors(forum.posts))
            .mapNotNull { (id, user) -> (user as? Either.First)?.value?.let { id to it } }
            .toMap()
        // A null group id and a failed group lookup both give a null bestGroup.
        val bestGroup = forum.groupId?.let { (groupRepository.getGroup(it) as? Either.First)?.value }
        // A context already carried by the forum is used as is; only when it is null does
        // getContext try to build one.
        return Response.Success(
            posts = forum.posts,
            authors = authors,
            answerablePost = forum.answerablePost,
            bestGroup = bestGroup,
            courseElementContext = forum.context ?: getContext(forum),
        )
    }

    /**
     * By target, no answerable post is set. By post, the forum holds just that post and its group,
     * and the answerable post comes from a second lookup on the same id.
     */
    private suspend fun loadForum(request: Request): Either<ForumByGroup, Throwable> = when (request) {
        is Request.ByTarget -> forumRepository.getForum(request.targetId, request.target, request.pathId)
            .map { ForumByGroup(it.bestGroupId, it.posts, null) }

        is Request.ByPost -> postHierarchyRepository.getPostWithOriginalTarget(request.postId)
            .flatMap { post ->
                postHierarchyRepository.getAnswerable(request.postId)
                    .map { answerable -> ForumByGroup(post.groupId, listOf(post), answerable) }
            }
    }

    /**
     * Only a forum on a course element has a context; it is left out when any part can't be had.
     */
    private suspend fun getContext(forum: ForumByGroup): CourseElementContext? {
        // The first post's target stands for the whole forum; an empty post list gives no context.
        val target = forum.posts.firstOrNull()?.target ?: return null
        // Only sheets, medias, questions and polls count as course elements; any other collection
        // type gives no context.
        val elementType = when (target.collectionType) {
            PostCollectionType.Sheets, PostCollectionType.Medias,
            PostCollectionType.Questions, PostCollectionType.Polls,
            -> target.collectionType.toCourseElementType()
            else -> return null
        }
        val authorId = target.authorId ?: return null
        val courseId = target.courseId ?: return null
        val groupId = forum.groupId ?: return null
        // Each lookup from here on returns null on failure instead of failing the whole forum.
        val author = (userRepository.getUser(authorId) as? Either.First)?.value ?: return null
        val reactions = (
            reactionsRepository.getReactions(toReactionsTargetCollection(elementType), target.id.raw) as? Either.First
            )?.value ?: return null
        // Custom reactions are asked for with a one-day duration.
        val customReactions = (
            reactionsCustomizationRepository.getCustomReactions(groupId, 1.days) as? Either.First
            )?.value ?: return null
        return CourseElementContext(author, courseId, reactions, customReactions)
    }

    /**
     * ByPost opens one post; ByTarget opens all posts on a target, with pathId optional.
     */
    sealed class Request {
        data class ByPost(val postId: Id<Post>) : Request()
        data class ByTarget(
            val target: PostCollectionType,
            val targetId: String,
            val pathId: String?,
        ) : Request()
    }

    sealed class Response {
        data class Success(
            val posts: List<Post>,
            val authors: Map<Id<User>, User>,
            val answerablePost: Post?,
            val bestGroup: Group?,
            val courseElementContext: CourseElementContext?,
        ) : Response()

        /**
         * Holds the forum load error, converted to M360Error.
         */
        data class Failure(val error: M360Error) : Response()
    }
}
