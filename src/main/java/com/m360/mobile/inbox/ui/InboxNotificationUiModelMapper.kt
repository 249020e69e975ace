/*
 * Turns notification batches and optional stats into InboxUiModel states for the inbox screen. map
 * builds the first page and returns Empty when the batch holds nothing, while mapNextPage appends
 * a later batch to the rows already shown. Both convert each notification through the private
 * per-item map, which gets its context and message from getVariant and picks course or user
 * imagery.
 */
package com.m360.mobile.inbox.ui

import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.inbox.core.model.InboxNotificationBatch
import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.formatMediumDateTime

internal class InboxNotificationUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val courseImageFactory: CourseImageFactory,
    private val statsUiModelMapper: InboxStatsUiModelMapper,
) {

    fun map(
        batch: InboxNotificationBatch,
        stats: InboxStats?,
    ): InboxUiModel {
        // An empty first batch yields Empty, so any stats passed in are dropped in that case.
        if (batch.notifications.isEmpty()) return InboxUiModel.Empty

        return InboxUiModel.Content(
            notifications = batch.notifications.map(::map),
            inboxStats = stats?.let(statsUiModelMapper::map),
            isAllNotificationsLoaded = !batch.canLoadMore,
        )
    }

    /**
     * There is no empty check here: 20 previous rows plus an empty batch with canLoadMore false
     * gives Content with the same 20 rows and isAllNotificationsLoaded true.
     */
    fun mapNextPage(
        previousNotifications: List<InboxNotificationUiModel>,
        batch: InboxNotificationBatch,
        stats: InboxStats?,
    ): InboxUiModel {
        return InboxUiModel.Content(
            notifications = previousNotifications + batch.notifications.map(::map),
            inboxStats = stats?.let(statsUiModelMapper::map),
            isAllNotificationsLoaded = !batch.canLoadMore,
        )
    }

    @Suppress("DateTimeFormatter")
    private fun map(notification: InboxNotification): InboxNotificationUiModel {
        // A null readAt marks the row unread. notificationContext and message come from two
        // separate getVariant calls on the same notification. The image falls back to the portrait
        // both when courseActivity is null and when the course image lookup gives null.
        return InboxNotificationUiModel(
            createdAt = notification.createdAt.formatMediumDateTime(),
            isUnread = notification.readAt == null,
            notificationContext = notification.getVariant().displayContext,
            type = getDisplayName(notification.type),
            message = notification.getVariant().displayText,
            courseDisplayText = notification.courseActivity?.let { it.getDisplayText() },
            // Course image when one exists, otherwise the author's portrait
            image = notification.courseActivity?.let { courseImageFactory.getImage(it.courseId.toId()) }
                ?: userImageFactory.getPortrait(notification.author.id),
            postId = notification.postId,
            parentPostId = notification.parentPostId,
            notificationId = notification.id,
        )
    }
}
