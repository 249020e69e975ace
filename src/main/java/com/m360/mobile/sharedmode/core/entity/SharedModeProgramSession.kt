package com.m360.mobile.sharedmode.core.entity

import com.m360.mobile.util.Timestamp

/**
 * A program session shared mode may show: the users assigned to it, the catalog groups that see
 * it, and when it was last made available offline (null when never).
 */
data class SharedModeProgramSession(
    val id: String,
    val assignedUsers: List<String>,
    val offlinedAt: Timestamp?,
    val catalogGroups: List<String>,
)
