package com.m360.mobile.feed.core.boundary

import com.m360.mobile.util.Either

/**
 * Ids (users, posts) the current user blocked, hidden from the feeds.
 */
interface BlockedIdsRepository {
    suspend fun getBlockedIds(): Either<List<String>, Throwable>

    suspend fun block(id: String): Either<Unit, Throwable>

    suspend fun clear(): Either<Unit, Throwable>
}
