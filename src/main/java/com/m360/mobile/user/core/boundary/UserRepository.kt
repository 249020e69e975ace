package com.m360.mobile.user.core.boundary

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

interface UserRepository {

    /**
     * A stored profile younger than ttl is returned without a request.
     */
    suspend fun getUser(userId: Id<User>, ttl: Duration = 1.days): Either<User, Throwable>

    /**
     * One entry per distinct requested id.
     */
    suspend fun getUsers(
        authorIds: Collection<Id<User>>,
        ttl: Duration = 1.days,
    ): Map<Id<User>, Either<User, Throwable>>
}
