package com.m360.android.core.user.core.interactor

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import javax.inject.Inject

/**
 * Loads the users of a list, in the order of the given ids; a user that can't be read is left out.
 */
class LoadUserListInteractor @Inject constructor(
    private val userRepository: UserRepository,
) {

    suspend fun execute(userIds: List<String>): Either<List<User>, Throwable> {
        val users = userRepository.getUsers(userIds.toIds())
        return Success(userIds.distinct().mapNotNull { users[it.toId()]?.firstOrNull })
    }
}
