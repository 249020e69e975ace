/*
 * Implements BlockListDao over the block-list queries by passing each Id's raw string to the
 * database. Every call runs on the IO dispatcher.
 */
package com.m360.mobile.database.blocklist

import com.m360.mobile.database.M360Database
import com.m360.mobile.feed.data.BlockListDao
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class SqlDelightBlockListDao(
    database: M360Database,
) : BlockListDao {
    private val queries = database.blockListQueries

    /**
     * Returns only the entityId column. Any Throwable from the query or the mapping becomes
     * Failure rather than propagating.
     */
    override suspend fun getBlockedIds(userId: Id<User>): Either<List<String>, Throwable> = withContext(Dispatchers.IO) {
        try {
            val blockedIds = queries.getBlockList(userId.raw)
                .executeAsList()
                .map(DbBlockList::entityId)

            Success(blockedIds)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Unlike getBlockedIds, errors from insert and clear are not caught and reach the caller.
     */
    override suspend fun insert(id: String, userId: Id<User>): Unit = withContext(Dispatchers.IO) {
        queries.insert(id, userId.raw)
    }

    override suspend fun clear(userId: Id<User>): Unit = withContext(Dispatchers.IO) {
        queries.clear(userId.raw)
    }
}
