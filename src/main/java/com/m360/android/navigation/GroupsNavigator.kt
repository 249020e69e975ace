package com.m360.android.navigation

/**
 * Opens the list of the groups of the logged-in user.
 */
interface GroupsNavigator {
    fun navigateToGroups()
}
