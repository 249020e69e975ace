/*
 * Fetches a user through the user repository and, only when that succeeds, reads the block list to
 * flag them; a failed user fetch is converted to an M360Error, reported and returned without
 * reading the block list.
 */
package com.m360.mobile.profile.core.interactor

import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * A user's profile, and whether the logged-in user blocked them. An unreadable block list counts
 * as not blocked.
 */
class LoadUserProfileInteractor(
    private val userRepository: UserRepository,
    private val blockedIdsRepository: BlockedIdsRepository,
) {
    data class Request(val userId: Id<User>)

    sealed class Response {
        data class Success(val user: User, val isBlocked: Boolean) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun load(request: Request): Response =
        when (val result = userRepository.getUser(request.userId)) {
            is Either.First -> {
                // A Second result from the block list becomes null and then an empty list, so the
                // membership test below gives false.
                val blockedIds = (blockedIdsRepository.getBlockedIds() as? Either.First)?.value.orEmpty()
                Response.Success(result.value, isBlocked = request.userId.raw in blockedIds)
            }
            is Either.Second -> Response.Failure(result.value.toM360Error().also { it.report() })
        }
}
