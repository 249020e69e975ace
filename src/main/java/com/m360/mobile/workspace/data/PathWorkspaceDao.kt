package com.m360.mobile.workspace.data

import com.m360.mobile.util.Either
import com.m360.mobile.workspace.core.entity.PathWorkspace
import kotlin.time.Duration

interface PathWorkspaceDao {
    /**
     * Fails when no workspace is stored for the user or it is older than freshness.
     */
    suspend fun get(userId: String, freshness: Duration): Either<PathWorkspace, Throwable>

    suspend fun store(pathWorkspace: PathWorkspace)
}
