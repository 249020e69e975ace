/*
 * Sends a reaction on one course element, or a comment about it, through the reactions repository.
 * Both calls take the same Request, so a caller can build it once and reuse it for the follow-up
 * comment, as ReactionCommentPresenter does. Each call reduces the repository's Either to Success
 * or a Failure carrying the converted error.
 */
package com.m360.mobile.reactions.core.interactor

import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Gives the learner's reaction on a course element, and the comment that may follow it.
 */
class PostReactionInteractor(
    private val reactionsRepository: ReactionsRepository,
) {
    /**
     * A null pathSessionId is sent as an empty string, because the repository takes a non-null
     * session id.
     */
    suspend fun post(request: Request): Response =
        when (
            val result = reactionsRepository.postReaction(
                courseId = request.courseId,
                targetCollection = request.targetCollection,
                targetId = request.targetId,
                reactionType = request.reactionType,
                pathSessionId = request.pathSessionId.orEmpty(),
            )
        ) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    /**
     * Sends the comment to the forum of the request's target. The request's reactionType is not
     * used here, and a null session id likewise becomes an empty string.
     */
    suspend fun comment(request: Request, comment: String): Response =
        when (
            val result = reactionsRepository.sendFeedbackToForum(
                targetCollection = request.targetCollection,
                targetId = request.targetId,
                courseId = request.courseId,
                sessionId = request.pathSessionId.orEmpty(),
                comment = comment,
            )
        ) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    data class Request(
        val courseId: String,
        val targetCollection: Reactions.TargetCollection,
        val targetId: String,
        val reactionType: Reactions.Type,
        val pathSessionId: String?,
    )

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
