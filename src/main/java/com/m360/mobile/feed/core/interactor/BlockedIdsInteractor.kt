/*
 * Sends an Insert to the repository's block and a Clear to its clear. It then turns the result
 * into Success, or into a Failure carrying the Throwable converted to M360Error. The error is
 * returned without being reported.
 */
package com.m360.mobile.feed.core.interactor

import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Blocks an id (a user or a post) or clears the whole block list.
 */
class BlockedIdsInteractor(
    private val blockedIdsRepository: BlockedIdsRepository,
) {
    /**
     * Both requests yield Either<Unit, Throwable>, so a single when handles the result of either
     * branch.
     */
    suspend fun execute(request: Request): Response {
        val result = when (request) {
            is Request.Insert -> blockedIdsRepository.block(request.id)
            Request.Clear -> blockedIdsRepository.clear()
        }
        return when (result) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
    }

    sealed class Request {
        data class Insert(val id: String) : Request()
        data object Clear : Request()
    }

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
