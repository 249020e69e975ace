package com.m360.mobile.workspace.data

import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import com.m360.mobile.workspace.data.api.ApiSessionWorkspace
import com.m360.mobile.workspace.data.api.SessionWorkspaceApi
import kotlin.time.Duration

/**
 * Workspace from the database while fresh enough, else from the API (then stored); when the API
 * fails, any stored copy is returned. The API's "free" sessions are the open-access ones; the wait
 * list is kept from the stored copy since the API does not send it.
 */
class CachedSessionWorkspaceRepository(
    private val dao: SessionWorkspaceDao,
    private val api: SessionWorkspaceApi,
) : SessionWorkspaceRepository {

    override suspend fun get(userId: String, freshness: Duration): Either<SessionWorkspace, Throwable> {
        val cached = dao.get(userId, freshness)
        if (cached is Either.First) return cached

        return when (val response = api.getSessionsWorkspace()) {
            is Either.First -> {
                val waitList = dao.get(userId, Duration.INFINITE).firstOrNull?.waitList.orEmpty()
                val workspace = response.value.toModel(userId, waitList)
                dao.store(workspace)
                Success(workspace)
            }
            is Either.Second -> dao.get(userId, Duration.INFINITE)
                .takeIf { it is Either.First }
                ?: Either.second(response.value)
        }
    }

    override suspend fun getOrCreate(userId: String): Either<SessionWorkspace, Throwable> =
        Success(dao.get(userId, Duration.INFINITE).firstOrNull ?: SessionWorkspace.empty(userId))

    override suspend fun updateSessionStates(userId: String, assigned: Set<String>, openAccess: Set<String>, waitList: Set<String>) =
        dao.updateSessionStates(userId, assigned, openAccess, waitList)
}

private fun ApiSessionWorkspace.toModel(userId: String, waitList: Set<String>) = SessionWorkspace(
    userId = userId,
    assigned = assigned,
    openAccess = free,
    completed = completed,
    notActionable = notActionable,
    waitList = waitList,
    syncedAt = Timestamp.now(),
)
