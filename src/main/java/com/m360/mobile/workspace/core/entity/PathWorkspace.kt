package com.m360.mobile.workspace.core.entity

import com.m360.mobile.util.Timestamp

/**
 * The paths of a user: assigned ones and those in open access (raw path ids).
 */
data class PathWorkspace(
    val userId: String,
    val assigned: Set<String>,
    val openAccess: Set<String>,
    val syncedAt: Timestamp,
) {
    companion object {
        fun empty(userId: String) = PathWorkspace(
            userId = userId,
            assigned = emptySet(),
            openAccess = emptySet(),
            syncedAt = Timestamp(0),
        )
    }
}
