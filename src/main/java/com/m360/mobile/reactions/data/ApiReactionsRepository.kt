/*
 * Implements ReactionsRepository on top of ReactionsApi. Each method forwards its arguments,
 * turning target collections and reaction types into their raw strings, and maps API payloads into
 * domain entities. Unknown reaction types are dropped from lists and counts, and freshness
 * arguments have no effect.
 */
package com.m360.mobile.reactions.data

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.Reaction
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.entity.Reactions.TargetCollection
import com.m360.mobile.reactions.data.api.ApiReaction
import com.m360.mobile.reactions.data.api.ApiReactionArgs
import com.m360.mobile.reactions.data.api.ApiReactionFeedbackArgs
import com.m360.mobile.reactions.data.api.ReactionsApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Reads and writes reactions through the API; freshness is not used since nothing is cached.
 */
class ApiReactionsRepository(private val api: ReactionsApi) : ReactionsRepository {

    /**
     * Each API reaction becomes a type-to-user pair, then groupBy collects the users under their
     * type. For example, two USEFUL reactions by different authors plus one reaction of an unknown
     * type give a map with one key holding two users.
     */
    override suspend fun getReactions(
        targetCollection: TargetCollection,
        targetId: String,
        freshness: Duration,
    ): Either<Reactions, Throwable> = api.getReactions(targetCollection.raw, targetId).map { reactions ->
        Reactions(
            reactions
                .mapNotNull { reaction ->
                    val type = Reactions.Type.init(reaction.type) ?: return@mapNotNull null
                    // A reaction without an author is skipped, since there is no user to list; a
                    // missing name is passed on as null.
                    val author = reaction.author ?: return@mapNotNull null
                    type to Reactions.User(author._id, author.name)
                }
                .groupBy({ it.first }, { it.second }),
        )
    }

    override suspend fun getReaction(reactionId: String): Either<Reaction, Throwable> =
        api.getReaction(reactionId).map { it.toModel() }

    /**
     * The path session id is non-null here; PostReactionInteractor passes an empty string when
     * there is none.
     */
    override suspend fun postReaction(
        courseId: String,
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
        pathSessionId: String,
    ): Either<Any, Throwable> = api.postReaction(
        ApiReactionArgs(courseId, targetCollection.raw, targetId, reactionType.raw, pathSessionId),
    )

    override suspend fun deleteReaction(
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
    ): Either<Any, Throwable> = api.deleteReaction(targetCollection.raw, targetId, reactionType.raw)

    /**
     * Counts keyed by a type string that Reactions.Type.init does not recognise are dropped.
     */
    override suspend fun getCourseReactions(courseId: Id<Course>): Either<Map<Reactions.Type, Int>, Throwable> =
        api.getCourseReactions(courseId.raw).map { counts ->
            counts.mapNotNull { (type, count) -> Reactions.Type.init(type)?.let { it to count } }.toMap()
        }

    /**
     * Likes take the collection as a plain string, while the reaction calls take a
     * TargetCollection.
     */
    override suspend fun like(targetCollection: String, targetId: String): Either<Any, Throwable> =
        api.like(targetCollection, targetId)

    override suspend fun unlike(targetCollection: String, targetId: String): Either<Any, Throwable> =
        api.unlike(targetCollection, targetId)

    /**
     * Forum feedback sets course and session and leaves type null. The newsfeed variant below sets
     * type instead, and both post to the same feedback endpoint.
     */
    override suspend fun sendFeedbackToForum(
        targetCollection: TargetCollection,
        targetId: String,
        courseId: String,
        sessionId: String,
        comment: String,
    ): Either<Any, Throwable> = api.sendFeedback(
        ApiReactionFeedbackArgs(targetCollection.raw, targetId, comment, course = courseId, session = sessionId),
    )

    override suspend fun sendFeedbackToNewsfeed(
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
        comment: String,
    ): Either<Any, Throwable> = api.sendFeedback(
        ApiReactionFeedbackArgs(targetCollection.raw, targetId, comment, type = reactionType.raw),
    )
}

/**
 * Reaction.type takes the nullable result of init directly, so an unknown type string gives a
 * Reaction with a null type instead of being dropped.
 */
private fun ApiReaction.toModel() = Reaction(
    id = _id,
    type = Reactions.Type.init(type),
    authorId = author?._id,
    targetId = target,
    targetCollection = targetCollection,
)
