/*
 * Chooses how each inbox notification is worded. getVariant dispatches on the notification type to
 * a NotificationVariant. It uses the course activity variant when the notification carries course
 * activity and the newsfeed variant otherwise. getDisplayName gives the type label, and
 * getDisplayText gives the bold course title.
 */
@file:JvmName("InboxNotificationUiModelMapperKt")

package com.m360.mobile.inbox.ui

import com.m360.mobile.inbox.core.model.InboxNotification
import com.m360.mobile.util.ui.Strings

@Suppress("detekt:CyclomaticComplexMethod")
internal fun InboxNotification.getVariant(): NotificationVariant {
    // The when has no else branch, so a new NotificationType stops compiling here and in
    // getDisplayName until it gets a branch.
    return when (type) {
        InboxNotification.NotificationType.Like -> getLikeVariant()
        InboxNotification.NotificationType.GroupMention -> getGroupMentionVariant()
        InboxNotification.NotificationType.Reply -> getReplyVariant()
        InboxNotification.NotificationType.UserMention -> getUserMentionvariant()
        InboxNotification.NotificationType.WallPost -> getWallPostVariant()
    }
}

/**
 * A non-null courseActivity adds its display text as the middle argument. Mentions and replies
 * repeat this pattern.
 */
private fun InboxNotification.getLikeVariant() = courseActivity?.let {
    NotificationVariant.CourseActivity.Like(author.name, it.getDisplayText(), message)
} ?: NotificationVariant.Newsfeed.Like(author.name, message)

private fun InboxNotification.getUserMentionvariant() = courseActivity?.let {
    NotificationVariant.CourseActivity.IndividualMention(author.name, it.getDisplayText(), message)
} ?: NotificationVariant.Newsfeed.IndividualMention(author.name, message)

private fun InboxNotification.getGroupMentionVariant() = courseActivity?.let {
    NotificationVariant.CourseActivity.GroupMention(author.name, it.getDisplayText(), message)
} ?: NotificationVariant.Newsfeed.GroupMention(author.name, message)

private fun InboxNotification.getReplyVariant() = courseActivity?.let {
    NotificationVariant.CourseActivity.Reply(author.name, it.getDisplayText(), message)
} ?: NotificationVariant.Newsfeed.Reply(author.name, message)

/**
 * Wall posts ignore courseActivity and always become the profile wall variant.
 */
private fun InboxNotification.getWallPostVariant() =
    NotificationVariant.ProfileWall.Post(author.name, message)

/**
 * Formats the course and activity titles through the inbox_course_and_activity_title string and
 * wraps the result in strong tags.
 */
internal fun InboxNotification.CourseActivity.getDisplayText(): String {
    return "<strong>${Strings.format("inbox_course_and_activity_title", courseTitle, courseActivityTitle)}</strong>"
}

/**
 * Both mention types share the inbox_mention label, and wall posts are labelled with
 * inbox_comment.
 */
internal fun getDisplayName(type: InboxNotification.NotificationType): String {
    return when (type) {
        InboxNotification.NotificationType.Like -> Strings.get("inbox_like")
        InboxNotification.NotificationType.GroupMention -> Strings.get("inbox_mention")
        InboxNotification.NotificationType.Reply -> Strings.get("inbox_reply")
        InboxNotification.NotificationType.UserMention -> Strings.get("inbox_mention")
        InboxNotification.NotificationType.WallPost -> Strings.get("inbox_comment")
    }
}
