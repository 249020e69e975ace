/*
 * Reads and writes one user's session workspace, running each database call on the IO dispatcher.
 * get returns the stored row as a SessionWorkspace only while its sync time is fresh enough, and
 * wraps any error in Failure. store replaces the whole row, including the sync time. The update
 * methods each pass only some of the id sets plus the user id, and none of them passes a sync
 * time.
 */
package com.m360.mobile.database.workspace

import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import com.m360.mobile.workspace.data.SessionWorkspaceDao
import kotlinx.coroutines.withContext
import kotlin.time.Duration

internal class SqlDelightSessionWorkspaceDao(
    database: M360Database,
) : SessionWorkspaceDao {
    private val queries = database.sessionWorkspaceQueries

    override suspend fun get(userId: String, freshness: Duration): Either<SessionWorkspace, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // A stale or missing row is reported as a failure
                Success(
                    queries.get(userId)
                        .executeAsOneOrNull()
                        ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                        ?.toModel()
                        ?: throw NoSuchElementException("No SessionWorkspace for user $userId")
                )
            } catch (e: Throwable) {
                // Database errors and the not-found exception above both arrive here, so get
                // returns a Failure instead of throwing.
                Failure(e)
            }
        }

    override suspend fun store(sessionWorkspace: SessionWorkspace) = withContext(Dispatchers.IO) {
        queries.insertOrReplace(
            userId = sessionWorkspace.userId,
            assigned = sessionWorkspace.assigned,
            openAccess = sessionWorkspace.openAccess,
            completed = sessionWorkspace.completed,
            notActionable = sessionWorkspace.notActionable,
            waitList = sessionWorkspace.waitList,
            syncedAt = sessionWorkspace.syncedAt.milliseconds,
        )
    }

    /**
     * Unlike get, these updates have no try/catch, so a database error reaches the caller as an
     * exception.
     */
    override suspend fun updateCompleted(userId: String, completed: Set<String>) = withContext(Dispatchers.IO) {
        queries.updateCompleted(completed = completed, userId = userId)
    }

    override suspend fun updateOpenAccess(userId: String, openAccess: Set<String>) = withContext(Dispatchers.IO) {
        queries.updateOpenAccess(openAccess = openAccess, userId = userId)
    }

    /**
     * Rewrites the assigned, open-access and wait-list sets together in one query; completed and
     * notActionable are not passed here.
     */
    override suspend fun updateSessionStates(
        userId: String,
        assigned: Set<String>,
        openAccess: Set<String>,
        waitList: Set<String>,
    ) = withContext(Dispatchers.IO) {
        queries.updateSessionStates(
            assigned = assigned,
            openAccess = openAccess,
            waitList = waitList,
            userId = userId,
        )
    }
}

/**
 * Maps the row to the domain model, wrapping the stored milliseconds in a Timestamp.
 */
private fun DbSessionWorkspace.toModel() = SessionWorkspace(
    userId = userId,
    assigned = assigned,
    openAccess = openAccess,
    completed = completed,
    notActionable = notActionable,
    waitList = waitList,
    syncedAt = Timestamp(syncedAt),
)
