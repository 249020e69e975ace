/*
 * Declares the inbox operations: reading notification stats, fetching notification batches and
 * marking notifications read. Each call returns an Either that carries either the result or a
 * Throwable.
 */
package com.m360.mobile.inbox.core.repository

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.inbox.core.model.InboxNotificationBatch
import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface InboxRepository {
    suspend fun getNotificationStats(groupId: Id<Group>?): Either<InboxStats, Throwable>

    /**
     * Both parameters default to null, so callers may omit either.
     */
    suspend fun getNotifications(
        groupId: Id<Group>? = null,
        lastNotificationId: Id<InboxNotification>? = null
    ): Either<InboxNotificationBatch, Throwable>

    suspend fun updateReadStatus(notificationIds: List<Id<InboxNotification>>): Either<Unit, Throwable>
}
