/*
 * Loads one page of inbox notifications for an optional group, optionally fetches the inbox stats
 * alongside it, and returns a Success or Failure response. execute delegates to loadResponse,
 * which runs both repository calls concurrently and merges their results, then converts any error
 * to a reported M360Error.
 */
package com.m360.mobile.inbox.core.interactor

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.inbox.core.model.InboxNotificationBatch
import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.inbox.core.repository.InboxRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetInboxNotificationsInteractor(private val inboxRepository: InboxRepository) {
    sealed class Response {
        /**
         * stats stays null when the caller did not ask for a refresh.
         */
        data class Success(
            val notificationBatch: InboxNotificationBatch,
            var stats: InboxStats? = null
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(
        groupId: Id<Group>?,
        lastNotificationId: Id<InboxNotification>?,
        shouldRefreshStats: Boolean = false
    ): Response = loadResponse(groupId, lastNotificationId, shouldRefreshStats).fold(
        onSuccess = { it },
        onError = { error ->
            val e = error.toM360Error()
            e.report()
            Response.Failure(e)
        }
    )

    private suspend fun loadResponse(
        groupId: Id<Group>?,
        lastNotificationId: Id<InboxNotification>?,
        refreshStats: Boolean = false
    ): Either<Response.Success, Throwable> = coroutineScope {
        // Both requests are started with async so they run concurrently rather than one after the
        // other.
        val notificationBatchRequest = async {
            inboxRepository.getNotifications(groupId, lastNotificationId)
        }
        val statsRequest = async {
            // No stats call is made without a refresh, and a successful null lets the merge below
            // proceed unchanged.
            if (!refreshStats) {
                Success(null)
            } else {
                inboxRepository.getNotificationStats(groupId)
            }
        }
        // Both requests are awaited before their results are combined
        val notificationBatch = notificationBatchRequest.await()
        val stats = statsRequest.await()
        // The batch result is unwrapped first, so a batch error wins, and a stats error is
        // returned only if the batch loaded.
        notificationBatch
            .flatMap { batch ->
                stats
                    .map { statsValue -> Response.Success(batch, statsValue) }
            }
    }
}
