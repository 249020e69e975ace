package com.m360.mobile.dashboard.navigation

/**
 * Opens the manager's dashboard of sessions.
 */
interface MySessionsNavigator {
    fun navigateToMySessions()
}
