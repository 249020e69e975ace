/*
 * Maps each Rustici navigation to a screen start. PlayerOffline starts OfflinePlayerActivity from
 * the activity given at construction, with no extras.
 */
package com.m360.android.rustici.navigation

import android.app.Activity
import android.content.Intent
import com.m360.android.rustici.ui.view.OfflinePlayerActivity
import com.m360.mobile.rustici.navigation.RusticiNavigation
import com.m360.mobile.rustici.navigation.RusticiNavigator

/**
 * Starts the Rustici player screens from the given activity.
 */
class AndroidRusticiNavigator(private val activity: Activity) : RusticiNavigator {
    override fun navigate(navigation: RusticiNavigation) {
        when (navigation) {
            RusticiNavigation.PlayerOffline ->
                activity.startActivity(Intent(activity, OfflinePlayerActivity::class.java))
        }
    }
}
