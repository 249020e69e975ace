/*
 * Declares suspend operations for reading and changing reactions, likes and feedback on content
 * addressed by a target collection and an id. Each call returns an Either holding a result or a
 * Throwable instead of throwing. Writes expose their result only as Any.
 */
package com.m360.mobile.reactions.core.boundary

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.reactions.core.entity.Reaction
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.entity.Reactions.TargetCollection
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface ReactionsRepository {
    /**
     * If freshness is omitted it is Duration.ZERO, the smallest possible age allowance.
     */
    suspend fun getReactions(
        targetCollection: TargetCollection,
        targetId: String,
        freshness: Duration = Duration.ZERO,
    ): Either<Reactions, Throwable>
    suspend fun getReaction(reactionId: String): Either<Reaction, Throwable>
    suspend fun postReaction(
        courseId: String,
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
        pathSessionId: String,
    ): Either<Any, Throwable>

    suspend fun deleteReaction(
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
    ): Either<Any, Throwable>

    /**
     * Returns counts keyed by reaction type for a whole course rather than for one target.
     */
    suspend fun getCourseReactions(
        courseId: Id<Course>,
    ): Either<Map<Reactions.Type, Int>, Throwable>

    /**
     * Unlike the other calls, like and unlike take the collection as a plain String instead of
     * TargetCollection.
     */
    suspend fun like(
        targetCollection: String,
        targetId: String,
    ): Either<Any, Throwable>

    suspend fun unlike(
        targetCollection: String,
        targetId: String,
    ): Either<Any, Throwable>

    suspend fun sendFeedbackToForum(
        targetCollection: TargetCollection,
        targetId: String,
        courseId: String,
        sessionId: String,
        comment: String,
    ): Either<Any, Throwable>

    /**
     * Unlike the forum variant, this call carries a reaction type and takes no course or session
     * id.
     */
    suspend fun sendFeedbackToNewsfeed(
        targetCollection: TargetCollection,
        targetId: String,
        reactionType: Reactions.Type,
        comment: String
    ): Either<Any, Throwable>
}
