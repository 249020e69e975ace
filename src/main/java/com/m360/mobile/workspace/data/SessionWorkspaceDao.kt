package com.m360.mobile.workspace.data

import com.m360.mobile.util.Either
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import kotlin.time.Duration

interface SessionWorkspaceDao {
    /**
     * Fails when no workspace is stored for the user or it is older than freshness.
     */
    suspend fun get(userId: String, freshness: Duration): Either<SessionWorkspace, Throwable>

    suspend fun store(sessionWorkspace: SessionWorkspace)

    suspend fun updateCompleted(userId: String, completed: Set<String>)

    suspend fun updateOpenAccess(userId: String, openAccess: Set<String>)

    suspend fun updateSessionStates(
        userId: String,
        assigned: Set<String>,
        openAccess: Set<String>,
        waitList: Set<String>,
    )
}
