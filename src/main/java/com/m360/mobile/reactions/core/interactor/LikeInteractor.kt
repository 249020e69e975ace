/*
 * Likes a target through the reactions repository, sending its collection and id, and reduces the
 * repository's Either to a two-case Response.
 */
package com.m360.mobile.reactions.core.interactor

import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.Like
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

class LikeInteractor(
    private val reactionsRepository: ReactionsRepository,
) {
    /**
     * Either.First means the call went through and its value is dropped; Either.Second carries the
     * failure, which toM360Error converts for the caller.
     */
    suspend fun like(target: Like.Target): Response =
        when (val result = reactionsRepository.like(target.collection, target.id)) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
