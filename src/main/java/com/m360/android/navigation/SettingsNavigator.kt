package com.m360.android.navigation

/**
 * Opens the settings of the logged-in user.
 */
interface SettingsNavigator {
    fun navigateToSettings()
}
