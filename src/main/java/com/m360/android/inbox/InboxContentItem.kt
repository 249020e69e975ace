/*
 * Returns a lazy-list item lambda that takes an index, reads that notification from items and
 * renders it with NotificationView, passing the click callback through.
 */
package com.m360.android.inbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.m360.mobile.inbox.ui.InboxNotificationUiModel

internal fun inboxContentItem(
    items: List<InboxNotificationUiModel>,
    onNotificationClick: (InboxNotificationUiModel) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val notificationItem = items[index]
    NotificationView(
        notificationUiModel = notificationItem,
        onNotificationClicked = onNotificationClick
    )
}
