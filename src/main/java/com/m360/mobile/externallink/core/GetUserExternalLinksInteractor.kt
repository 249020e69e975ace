/*
 * Turns the repository's result into one of three responses. An empty list becomes Empty and a
 * non-empty list becomes Success. Any error is converted to an M360Error, reported, and returned
 * as Failure.
 */
package com.m360.mobile.externallink.core

import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Loads the external links of the logged-in user.
 */
class GetUserExternalLinksInteractor(
    private val repository: UserExternalLinksRepository,
) {

    /**
     * Empty is kept apart from Success so the presenter can map it to its own empty screen state
     * instead of an empty Content.
     */
    sealed class Response {
        data object Empty : Response()
        data class Success(val links: List<ExternalLink>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response = when (val result = repository.getExternalLinks()) {
        is Either.First -> if (result.value.isEmpty()) Response.Empty else Response.Success(result.value)
        is Either.Second -> {
            val error = result.value.toM360Error()
            error.report()
            Response.Failure(error)
        }
    }
}
