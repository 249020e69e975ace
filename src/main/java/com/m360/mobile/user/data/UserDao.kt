package com.m360.mobile.user.data

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface UserDao {
    /**
     * Ids not stored map to a failure.
     */
    suspend fun getUsers(ids: Collection<Id<User>>): Map<Id<User>, Either<User, Throwable>>

    suspend fun insert(users: Collection<User>)
}
