/*
 * Starts the user breakdown screen for one session, building the intent from the session id
 * carried by the navigation request.
 */
package com.m360.android.dashboard.navigation

import android.app.Activity
import com.m360.android.dashboard.ui.userbreakdown.view.UserBreakdownActivity
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownNavigation

/**
 * Opens the learners' progress of a session from [activity].
 */
class ActivityUserBreakdownNavigator(private val activity: Activity) {

    fun navigate(navigation: UserBreakdownNavigation) {
        activity.startActivity(UserBreakdownActivity.createIntent(activity, navigation.sessionId))
    }
}
