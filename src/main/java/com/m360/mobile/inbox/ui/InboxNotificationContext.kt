package com.m360.mobile.inbox.ui

/**
 * Where the post of a notification lives.
 */
enum class InboxNotificationContext {
    Newsfeed,
    CourseActivity,
    ProfileWall,
}
