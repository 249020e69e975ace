package com.m360.mobile.inbox.core.model

/**
 * One page of notifications; [shouldFetchFromOld] tells whether older ones remain to load.
 */
data class InboxNotificationBatch(
    val notifications: List<InboxNotification>,
    val shouldFetchFromOld: Boolean,
) {
    val canLoadMore: Boolean get() = shouldFetchFromOld
}
