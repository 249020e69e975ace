/*
 * Models each inbox notification by where it happened (newsfeed, course activity forum or profile
 * wall) and by what happened, each case carrying the author's name and the post content. Every
 * subclass fixes displayContext to its group's context, so callers can branch on the sealed type
 * or read the context without extra data. Only the course activity cases add a course line.
 */
package com.m360.mobile.inbox.ui

import com.m360.mobile.forum.core.entity.PostContent

/**
 * The kind of a notification and where it happened. [displayText] is the post content preceded by
 * its author's name in strong tags, so it is rendered as markup.
 */
internal sealed class NotificationVariant {
    abstract val authorName: String
    abstract val message: PostContent
    abstract val displayContext: InboxNotificationContext

    /**
     * Built anew on each read; copy replaces only text and keeps the other PostContent fields.
     * Example: authorName "Author" and text "liked your post" give "<strong>Author</strong> liked
     * your post".
     */
    val displayText: PostContent
        get() = message.copy(text = "<strong>$authorName</strong> ${message.text}")

    /**
     * The four kinds of newsfeed event share one context and carry the same two values, so the
     * kind is known only from the subclass.
     */
    sealed class Newsfeed : NotificationVariant() {
        override val displayContext: InboxNotificationContext get() = InboxNotificationContext.Newsfeed

        data class Like(override val authorName: String, override val message: PostContent) : Newsfeed()
        data class IndividualMention(override val authorName: String, override val message: PostContent) : Newsfeed()
        data class GroupMention(override val authorName: String, override val message: PostContent) : Newsfeed()
        data class Reply(override val authorName: String, override val message: PostContent) : Newsfeed()
    }

    /**
     * [courseDisplayText] names the course and the activity whose forum holds the post.
     */
    sealed class CourseActivity : NotificationVariant() {
        abstract val courseDisplayText: String
        override val displayContext: InboxNotificationContext get() = InboxNotificationContext.CourseActivity

        data class Like(
            override val authorName: String,
            override val courseDisplayText: String,
            override val message: PostContent,
        ) : CourseActivity()

        data class IndividualMention(
            override val authorName: String,
            override val courseDisplayText: String,
            override val message: PostContent,
        ) : CourseActivity()

        data class GroupMention(
            override val authorName: String,
            override val courseDisplayText: String,
            override val message: PostContent,
        ) : CourseActivity()

        data class Reply(
            override val authorName: String,
            override val courseDisplayText: String,
            override val message: PostContent,
        ) : CourseActivity()
    }

    /**
     * Profile wall notifications have a single kind, a post on the wall.
     */
    sealed class ProfileWall : NotificationVariant() {
        override val displayContext: InboxNotificationContext get() = InboxNotificationContext.ProfileWall

        data class Post(override val authorName: String, override val message: PostContent) : ProfileWall()
    }
}
