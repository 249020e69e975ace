/*
 * Navigation contract for opening an external plugin by URL and returning to a path by id.
 */
package com.m360.mobile.externalplugin.navigation

interface ExternalPluginNavigator {
    fun navigateToExternalPlugin(url: String, pathId: String? = null)

    fun navigateBackToPath(pathId: String)
}
