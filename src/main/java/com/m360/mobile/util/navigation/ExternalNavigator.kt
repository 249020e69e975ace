package com.m360.mobile.util.navigation

/**
 * Opens destinations outside the app screens (browser, download, deep link).
 */
interface ExternalNavigator : Navigator<ExternalNavigation> {
    override fun navigate(navigation: ExternalNavigation)
}
