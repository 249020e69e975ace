/*
 * Loads the full user profile of the signed-in account in two steps. The account user is read
 * first, then its id is looked up in the user repository.
 */
package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Loads the user profile of the signed-in account.
 */
class GetAccountUserInteractor(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
) {
    sealed class Response {
        data class Success(val user: User) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response {
        // The user lookup needs the account user's id, so it is chained onto the account result. A
        // failure is handled through the Second branch below.
        val outcome = accountRepository.getAccountUser().flatMapFirst { accountUser ->
            userRepository.getUser(accountUser.id)
        }
        return when (outcome) {
            is Either.First -> Response.Success(outcome.value)
            is Either.Second -> {
                // The failure is converted and reported here before it is returned, so callers
                // receive an M360Error that has already been reported.
                val error = outcome.value.toM360Error()
                error.report()
                Response.Failure(error)
            }
        }
    }
}
