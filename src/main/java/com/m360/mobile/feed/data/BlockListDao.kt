package com.m360.mobile.feed.data

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Per-user storage of blocked ids. Reads return an Either, while insert and clear report failure
 * by throwing.
 */
interface BlockListDao {
    suspend fun getBlockedIds(userId: Id<User>): Either<List<String>, Throwable>

    suspend fun insert(id: String, userId: Id<User>)

    suspend fun clear(userId: Id<User>)
}
