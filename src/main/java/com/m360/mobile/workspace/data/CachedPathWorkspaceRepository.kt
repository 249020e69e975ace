/*
 * get tries three sources in turn: the DAO within the freshness window, then the API (its result
 * stamped with the current time and stored), then the DAO with an infinite window. It returns the
 * API's error only when all three fail. getOrCreate never calls the API and always returns
 * Success.
 */
package com.m360.mobile.workspace.data

import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.workspace.core.boundary.PathWorkspaceRepository
import com.m360.mobile.workspace.core.entity.PathWorkspace
import com.m360.mobile.workspace.data.api.ApiPathWorkspace
import com.m360.mobile.workspace.data.api.PathWorkspaceApi
import kotlin.time.Duration

/**
 * Workspace from the database while fresh enough, else from the API (then stored); when the API
 * fails, any stored copy is returned.
 */
class CachedPathWorkspaceRepository(
    private val dao: PathWorkspaceDao,
    private val api: PathWorkspaceApi,
) : PathWorkspaceRepository {

    override suspend fun get(userId: String, freshness: Duration): Either<PathWorkspace, Throwable> {
        val cached = dao.get(userId, freshness)
        // A DAO miss or error falls through to the API; the DAO's own error is never returned.
        if (cached is Either.First) return cached

        return when (val response = api.getPathWorkspace()) {
            is Either.First -> {
                // syncedAt is set to now, so the freshness window restarts from this fetch.
                val workspace = response.value.toModel(userId)
                dao.store(workspace)
                Success(workspace)
            }
            is Either.Second -> dao.get(userId, Duration.INFINITE)
                .takeIf { it is Either.First }
                ?: Either.second(response.value)
        }
    }

    override suspend fun getOrCreate(userId: String): Either<PathWorkspace, Throwable> =
        Success(dao.get(userId, Duration.INFINITE).firstOrNull ?: PathWorkspace.empty(userId))
}

private fun ApiPathWorkspace.toModel(userId: String) = PathWorkspace(
    userId = userId,
    assigned = assignedPaths,
    openAccess = openAccessPaths,
    syncedAt = Timestamp.now(),
)
