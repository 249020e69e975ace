package com.m360.mobile.externallink.navigation

/**
 * Opens the list of the user's external links.
 */
interface ExternalLinkNavigator {
    fun navigateToExternalLinks()
}
