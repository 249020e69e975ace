package com.m360.mobile.inbox.ui

/**
 * The unread count shown above the notifications, null when there is none to show.
 */
internal data class InboxStatsUiModel(
    val unreadCount: Int,
    val unreadLabel: String?,
)
