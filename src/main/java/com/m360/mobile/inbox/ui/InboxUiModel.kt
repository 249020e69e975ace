/*
 * Screen states of the inbox: loading, empty, an error to show, or content holding the
 * notifications, optional unread stats and whether paging is over.
 */
package com.m360.mobile.inbox.ui

import com.m360.mobile.design.ErrorUiModel

internal sealed class InboxUiModel {
    data object Loading : InboxUiModel()

    data object Empty : InboxUiModel()

    data class Error(val error: ErrorUiModel) : InboxUiModel()

    /**
     * [isAllNotificationsLoaded] is true once no older page remains.
     */
    data class Content(
        val notifications: List<InboxNotificationUiModel>,
        val inboxStats: InboxStatsUiModel?,
        val isAllNotificationsLoaded: Boolean,
    ) : InboxUiModel()
}
