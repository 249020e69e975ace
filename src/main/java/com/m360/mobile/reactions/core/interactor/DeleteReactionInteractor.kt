/*
 * Asks the repository to remove one reaction of a given type from a target. The result becomes
 * Success, or a Failure holding the error converted to M360Error.
 */
package com.m360.mobile.reactions.core.interactor

import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Takes back the learner's reaction on a target.
 */
class DeleteReactionInteractor(
    private val reactionsRepository: ReactionsRepository,
) {
    /**
     * The repository's success value is dropped, so the caller learns only whether the delete
     * worked.
     */
    suspend fun delete(request: Request): Response =
        when (val result = reactionsRepository.deleteReaction(request.targetCollection, request.targetId, request.reactionType)) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    data class Request(
        val targetCollection: Reactions.TargetCollection,
        val targetId: String,
        val reactionType: Reactions.Type,
    )

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
