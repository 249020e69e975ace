package com.m360.android.navigation

/**
 * Opens the training history of the logged-in user.
 */
interface TrainingsNavigator {
    fun navigateToTrainingsHistory()
}
