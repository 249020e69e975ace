/*
 * Requests the home screen; defaults open MyWork, no group, and keep the back stack.
 */
package com.m360.mobile.home.navigation

import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation

data class HomeNavigation(
    val tab: HomeTab = HomeTab.MyWork,
    val groupId: String? = null,
    val clearBackStack: Boolean = false,
) : Navigation()
