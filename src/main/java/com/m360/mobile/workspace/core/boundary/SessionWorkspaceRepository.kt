package com.m360.mobile.workspace.core.boundary

import com.m360.mobile.util.Either
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import kotlin.time.Duration

interface SessionWorkspaceRepository {
    /**
     * A stored workspace younger than freshness is returned without a request.
     */
    suspend fun get(userId: String, freshness: Duration): Either<SessionWorkspace, Throwable>

    /**
     * Offline: the stored workspace of any age, or an empty one.
     */
    suspend fun getOrCreate(userId: String): Either<SessionWorkspace, Throwable>

    /**
     * Stores where the user now stands in the sessions, after a registration change.
     */
    suspend fun updateSessionStates(userId: String, assigned: Set<String>, openAccess: Set<String>, waitList: Set<String>)
}
