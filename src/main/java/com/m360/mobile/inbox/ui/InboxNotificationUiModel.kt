/*
 * Holds the display-ready fields for one inbox notification row, filled in by
 * InboxNotificationUiModelMapper with the formatted date, type label and course text.
 */
package com.m360.mobile.inbox.ui

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.Id

internal data class InboxNotificationUiModel(
    val createdAt: String,
    val isUnread: Boolean,
    val notificationContext: InboxNotificationContext,
    val type: String,
    val message: PostContent,
    val courseDisplayText: String?,
    val image: MediaContentImage?,
    val notificationId: Id<InboxNotification>,
    val postId: Id<Post>,
    val parentPostId: Id<Post>?,
)
