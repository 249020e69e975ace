/*
 * Holds the session id sets a user's workspace sorts into, together with the time it was synced.
 */
package com.m360.mobile.workspace.core.entity

import com.m360.mobile.util.Timestamp

/**
 * The program sessions of a user, by state (raw session ids).
 */
data class SessionWorkspace(
    val userId: String,
    val assigned: Set<String>,
    val openAccess: Set<String>,
    val completed: Set<String>,
    val notActionable: Set<String>,
    val waitList: Set<String>,
    val syncedAt: Timestamp,
) {
    companion object {
        /**
         * Returned by the session repository's getOrCreate when nothing is stored: all five sets
         * are empty and syncedAt is Timestamp(0).
         */
        fun empty(userId: String) = SessionWorkspace(
            userId = userId,
            assigned = emptySet(),
            openAccess = emptySet(),
            completed = emptySet(),
            notActionable = emptySet(),
            waitList = emptySet(),
            syncedAt = Timestamp(0),
        )
    }
}
