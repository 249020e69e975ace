/*
 * Wraps an HTTP client with three notification calls: unread and unseen counts, pages of recent
 * notifications, and marking notifications as read. Each call returns its decoded payload in
 * Success, or the caught error in Failure. Coroutine cancellation is rethrown rather than wrapped.
 * Optional group and cursor ids become query parameters only when present.
 */
package com.m360.mobile.inbox.data.api

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

class InboxApi(
    private val client: HttpClient,
) {
    /**
     * Any throwable from the request or body decoding, other than cancellation, becomes a Failure
     * instead of propagating to the caller.
     */
    internal suspend fun getNotificationStats(groupId: Id<Group>?): Either<ApiInboxStats, Throwable> {
        return try {
            Success(
                client.get("notifications/count/isMobile") {
                    url {
                        with(parameters) {
                            append("all", "true")
                            append("read", "false")
                            append("seen", "false")
                            // When groupId is null, no groupId parameter is sent at all.
                            groupId?.let {
                                append("groupId", groupId.raw)
                            }
                        }
                    }
                }.body<ApiInboxStats>()
            )
        } catch (e: CancellationException) {
            // Cancellation must propagate, or the Throwable catch below would swallow it and keep
            // a cancelled coroutine running as if it had failed.
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Pages through recent notifications: pass null for the first page, then the id of the last
     * notification received as the cursor for the next page.
     */
    internal suspend fun getNotifications(
        groupId: Id<Group>?,
        lastNotificationId: Id<InboxNotification>?,
        batchSize: Int,
    ): Either<ApiInboxBatch, Throwable> {
        return try {
            Success(
                client.get("notifications/recent") {
                    url {
                        with(parameters) {
                            // For example, a batchSize of 20 is sent as numberToFetch=20.
                            append("numberToFetch", batchSize.toString())
                            append("source", "isMobile")
                            lastNotificationId?.let {
                                append("lastNotificationId", lastNotificationId.raw)
                            }
                            groupId?.let {
                                append("groupId", groupId.raw)
                            }
                        }
                    }
                }.body<ApiInboxBatch>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    internal suspend fun updateReadStatus(notificationIds: List<Id<InboxNotification>>): Either<Unit, Throwable> {
        return try {
            // The response body is never read, so Success is returned as soon as the post
            // completes without throwing.
            client.post("notifications/read") {
                // Each id is unwrapped to its raw value for the request body.
                setBody(ApiInboxBatch.ReadStatusBody(notificationIds.map { it.raw }))
            }
            Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
