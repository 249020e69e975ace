/*
 * Turns MyWorkNavigation requests into Activity launches from the wrapped activity; a Detail
 * request builds an intent for MyWorkDetailActivity and starts it.
 */
package com.m360.android.mytrainings.navigation

import android.app.Activity
import com.m360.android.mytrainings.ui.MyWorkDetailActivity
import com.m360.mobile.mytrainings.navigation.MyWorkNavigation
import com.m360.mobile.mytrainings.navigation.MyWorkNavigator

internal class ActivityMyWorkNavigator(
    private val activity: Activity
) : MyWorkNavigator {
    override fun navigate(navigation: MyWorkNavigation) {
        when (navigation) {
            is MyWorkNavigation.Detail -> navigateToDetail(navigation)
        }
    }

    private fun navigateToDetail(navigation: MyWorkNavigation.Detail) {
        // The section id is the only data passed to the detail screen.
        val intent = MyWorkDetailActivity.createIntent(activity, navigation.sectionId)
        activity.startActivity(intent)
    }
}
