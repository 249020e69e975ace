/*
 * Turns a UserNavigation into an activity start. A list opens UserListActivity with a title, a
 * subtitle and the user ids. A profile opens UserProfileActivity for one user id.
 */
package com.m360.android.navigation.userprofile.view

import android.app.Activity
import com.m360.android.navigation.user.list.view.UserListActivity
import com.m360.mobile.user.navigation.UserNavigation
import com.m360.mobile.user.navigation.UserNavigator

/**
 * Opens user screens by starting activities from the given activity, so it must not outlive it.
 */
class ActivityUserNavigator(
    private val activity: Activity,
) : UserNavigator {
    override fun navigate(navigation: UserNavigation) {
        // A missing title or subtitle is sent as an empty string. Both intents are started from
        // the stored activity.
        when (navigation) {
            is UserNavigation.List -> activity.startActivity(
                UserListActivity.createIntent(
                    activity,
                    navigation.title.orEmpty(),
                    navigation.subtitle.orEmpty(),
                    navigation.userIds,
                ),
            )
            is UserNavigation.Profile -> activity.startActivity(
                UserProfileActivity.createIntent(activity, navigation.userId),
            )
        }
    }
}
