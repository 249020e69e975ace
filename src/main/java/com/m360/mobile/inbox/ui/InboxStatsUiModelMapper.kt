/*
 * Turns inbox stats into the UI model: the count is copied as is, and the label is formatted only
 * when the count is above zero, else null.
 */
package com.m360.mobile.inbox.ui

import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.util.ui.Strings

internal class InboxStatsUiModelMapper {
    fun map(stats: InboxStats): InboxStatsUiModel = InboxStatsUiModel(
        unreadCount = stats.unread,
        unreadLabel = if (stats.unread > 0) Strings.format("inbox_unread_count_format", stats.unread) else null,
    )
}
