package com.m360.mobile.inbox.core.model

/**
 * Counts of the user's inbox notifications.
 */
data class InboxStats(
    val unread: Int,
)
