/*
 * Reads and writes one user's path workspace in the database, switching to the IO dispatcher for
 * each call. get turns the stored row into a PathWorkspace only while its sync time is fresh
 * enough, and returns either the model or the error in an Either. store replaces the whole row, so
 * the next get sees the new sync time.
 */
package com.m360.mobile.database.workspace

import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.workspace.core.entity.PathWorkspace
import com.m360.mobile.workspace.data.PathWorkspaceDao
import kotlinx.coroutines.withContext
import kotlin.time.Duration

internal class SqlDelightPathWorkspaceDao(
    database: M360Database,
) : PathWorkspaceDao {
    private val queries = database.pathWorkspaceQueries

    override suspend fun get(userId: String, freshness: Duration): Either<PathWorkspace, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // A stale or missing row is reported as a failure
                Success(
                    queries.get(userId)
                        .executeAsOneOrNull()
                        ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                        ?.toModel()
                        ?: throw NoSuchElementException("No PathWorkspace for user $userId")
                )
            } catch (e: Throwable) {
                // Every throwable, database errors and the NoSuchElementException thrown above
                // alike, is returned here rather than rethrown.
                Failure(e)
            }
        }

    override suspend fun store(pathWorkspace: PathWorkspace) = withContext(Dispatchers.IO) {
        queries.insertOrReplace(
            userId = pathWorkspace.userId,
            assigned = pathWorkspace.assigned,
            openAccess = pathWorkspace.openAccess,
            syncedAt = pathWorkspace.syncedAt.milliseconds,
        )
    }
}

/**
 * Maps the row back to the domain model, wrapping the stored milliseconds in a Timestamp.
 */
private fun DbPathWorkspace.toModel() = PathWorkspace(
    userId = userId,
    assigned = assigned,
    openAccess = openAccess,
    syncedAt = Timestamp(syncedAt),
)
