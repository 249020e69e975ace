package com.m360.android.navigation

/**
 * Opens the wall (feed) of one user.
 */
interface UserFeedNavigator {
    fun navigateToUserFeed(userId: String)
}
