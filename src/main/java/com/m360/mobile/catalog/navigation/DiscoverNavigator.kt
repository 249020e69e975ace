/*
 * Navigator of the discover screen, bound to DiscoverNavigation destinations.
 */
package com.m360.mobile.catalog.navigation

import com.m360.mobile.util.navigation.Navigator

interface DiscoverNavigator : Navigator<DiscoverNavigation> {
    override fun navigate(navigation: DiscoverNavigation)
}
