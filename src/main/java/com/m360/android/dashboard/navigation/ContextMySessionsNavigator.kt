/*
 * Fulfils the shared MySessionsNavigator contract on Android by starting the sessions activity
 * from the held activity, with no extra data.
 */
package com.m360.android.dashboard.navigation

import android.app.Activity
import com.m360.android.dashboard.ui.mysessions.view.MySessionsActivity
import com.m360.mobile.dashboard.navigation.MySessionsNavigator

/**
 * Opens the manager's sessions dashboard from [activity].
 */
class ContextMySessionsNavigator(private val activity: Activity) : MySessionsNavigator {

    override fun navigateToMySessions() {
        activity.startActivity(MySessionsActivity.createIntent(activity))
    }
}
