package com.m360.android.achievements.ui.list

import android.app.Activity

/**
 * Navigation out of the achievements screen: to the catalog, to earn more.
 */
interface AchievementsNavigator {
    fun routeToCatalog(activity: Activity)
}
