package com.m360.android.flowcontroller

import android.content.Context
import com.m360.android.navigation.UserFeedNavigator
import com.m360.android.navigation.feed.user.view.UserFeedActivity

/**
 * Opens the wall of a user from [context].
 */
internal class ContextUserFeedNavigator(
    private val context: Context,
) : UserFeedNavigator {

    override fun navigateToUserFeed(userId: String) {
        context.startActivity(UserFeedActivity.createIntent(context, userId))
    }
}
