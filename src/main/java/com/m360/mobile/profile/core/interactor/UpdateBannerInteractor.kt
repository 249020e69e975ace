/*
 * Sends the banner change through the profile repository and, on success, refreshes the account
 * user and then the user record before answering Success; a failed change is converted, reported
 * and returned with no refresh.
 */
package com.m360.mobile.profile.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id
import com.m360.mobile.profile.core.boundary.ProfileRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * Sets an uploaded media as the logged-in user's banner. Once saved, the logged-in user is fetched again, so cached copies show the change.
 */
class UpdateBannerInteractor(
    private val profileRepository: ProfileRepository,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
) {
    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Id<Media>): Response =
        when (val result = profileRepository.updateBanner(request)) {
            is Either.First -> {
                refreshUser()
                Response.Success
            }
            is Either.Second -> Response.Failure(result.value.toM360Error().also { it.report() })
        }

    private suspend fun refreshUser() {
        // Both lookups get a zero time-to-live; if the account lookup fails the refresh stops
        // quietly and the banner change still counts as done, and the user fetch's result is
        // dropped.
        val user = accountRepository.getAccountUser(Duration.ZERO) as? Either.First ?: return
        userRepository.getUser(user.value.id, Duration.ZERO)
    }
}
