/*
 * Launches HomeActivity from the held activity for each HomeNavigation, passing its tab, group id
 * and back-stack flag to HomeActivity.createIntent. The companion extensions convert between
 * HomeTab and Id only by matching enum constant names.
 */
package com.m360.android.navigation.home.navigation

import android.app.Activity
import android.content.Intent
import com.m360.android.navigation.home.HomeActivity
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.home.ui.HomeUiModel.Tab.Id
import com.m360.mobile.util.navigation.HomeTab

class ActivityHomeNavigator(
    private val activity: Activity,
) : HomeNavigator {

    override fun navigate(navigation: HomeNavigation) {
        val intent = HomeActivity.createIntent(
            activity,
            navigation.tab.toId(),
            navigation.groupId,
            navigation.clearBackStack,
        )
        activity.startActivity(intent)
    }

    companion object {
        fun Id.toTab(): HomeTab? = HomeTab.entries.firstOrNull { it.name == name }

        /**
         * Returns null when Id has no constant with this name, so createIntent then receives a
         * null tab.
         */
        fun HomeTab.toId(): Id? = Id.entries.firstOrNull { it.name == name }
    }
}
