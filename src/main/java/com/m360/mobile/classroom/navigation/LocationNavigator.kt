/*
 * Navigator typed to LocationNavigation, for a map address or a web page.
 */
package com.m360.mobile.classroom.navigation

import com.m360.mobile.util.navigation.Navigator

interface LocationNavigator : Navigator<LocationNavigation> {
    override fun navigate(navigation: LocationNavigation)
}
