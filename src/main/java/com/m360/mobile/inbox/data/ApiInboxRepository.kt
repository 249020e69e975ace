/*
 * Implements the inbox repository on top of an InboxApi network source and turns API response
 * objects into core inbox models. Each call forwards to the API, then maps the result value
 * through a private toEntity converter. Every notification fetch asks for a fixed page of
 * BATCH_SIZE items. Notifications whose raw type string is not one of the five known values are
 * dropped before mapping, so a batch can hold fewer entries than the API sent.
 */
package com.m360.mobile.inbox.data

import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.inbox.core.model.InboxNotificationBatch
import com.m360.mobile.inbox.core.model.InboxStats
import com.m360.mobile.inbox.core.repository.InboxRepository
import com.m360.mobile.inbox.data.api.ApiInboxBatch
import com.m360.mobile.inbox.data.api.ApiInboxStats
import com.m360.mobile.inbox.data.api.InboxApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId

class ApiInboxRepository(
    private val networkSource: InboxApi,
) : InboxRepository {
    override suspend fun getNotificationStats(groupId: Id<Group>?): Either<InboxStats, Throwable> =
        networkSource.getNotificationStats(groupId).map { it.toEntity() }

    override suspend fun getNotifications(
        groupId: Id<Group>?,
        lastNotificationId: Id<InboxNotification>?,
    ): Either<InboxNotificationBatch, Throwable> =
        networkSource.getNotifications(
            groupId = groupId,
            lastNotificationId = lastNotificationId,
            batchSize = BATCH_SIZE,
        ).map { it.toEntity() }

    /**
     * No conversion is needed here, because the API call already yields an Either<Unit,
     * Throwable>.
     */
    override suspend fun updateReadStatus(notificationIds: List<Id<InboxNotification>>): Either<Unit, Throwable> =
        networkSource.updateReadStatus(notificationIds)
}

/**
 * This page size is sent with every getNotifications call; callers cannot choose it.
 */
private const val BATCH_SIZE = 20

/**
 * Only the unread count is kept; the all and unseen counts from the API model are dropped.
 */
private fun ApiInboxStats.toEntity() = InboxStats(
    unread = unread,
)

/**
 * This filter is what lets Notification.toEntity assert a non-null type. For example, a batch of
 * three where one has type "poll" maps to two notifications. shouldFetchFromOld is copied
 * unchanged.
 */
private fun ApiInboxBatch.toEntity() = InboxNotificationBatch(
    notifications = notifications
        .filter { InboxNotification.NotificationType.fromRaw(it.type) != null }
        .map(ApiInboxBatch.Notification::toEntity),
    shouldFetchFromOld = shouldFetchFromOld,
)

/**
 * The `!!` here is safe only because notifications with an unknown type string are dropped before
 * mapping; a missing target name maps to an empty item title.
 */
private fun ApiInboxBatch.Notification.toEntity() = InboxNotification(
    id = _id.toId(),
    latestPostId = resources.post._id.toId(),
    parentPostId = resources.post.parentPostId?.toId(),
    createdAt = Timestamp.fromIso8601String(createdAt),
    readAt = readAt?.let { Timestamp.fromIso8601String(it) },
    type = InboxNotification.NotificationType.fromRaw(type)!!,
    author = resources.author.toEntity(),
    latestPostContent = PostContent(resources.post.self, emptyList()),
    courseActivity = resources.post.course?.toEntity(resources.post.target),
)

/**
 * Matching is exact and case-sensitive, so "Like" or "mention" gives null. It is called once in
 * the filter and again during mapping for each notification that is kept.
 */
private fun InboxNotification.NotificationType.Companion.fromRaw(rawValue: String) = when (rawValue) {
    "like" -> InboxNotification.NotificationType.Like
    "reply" -> InboxNotification.NotificationType.Reply
    "wallPost" -> InboxNotification.NotificationType.WallPost
    "groupMention" -> InboxNotification.NotificationType.GroupMention
    "userMention" -> InboxNotification.NotificationType.UserMention
    else -> null
}

/**
 * A null name becomes an empty first name instead of failing the mapping.
 */
private fun ApiInboxBatch.Notification.Resource.Author.toEntity() = InboxNotification.Author(
    id = _id.toId(),
    firstName = name ?: "",
)

/**
 * Only called when the post has a course; otherwise courseActivity is null. The course id is
 * passed through as is without toId, and the item title comes from the post's target, not the
 * course.
 */
private fun ApiInboxBatch.Notification.Resource.Post.Course.toEntity(
    target: ApiInboxBatch.Notification.Resource.Post.Target,
) = InboxNotification.CourseActivity(
    id = _id,
    title = name,
    itemTitle = target.name ?: "",
)
