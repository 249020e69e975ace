/*
 * Narrows the generic navigator to path destinations only.
 */
package com.m360.mobile.path.navigation

import com.m360.mobile.util.navigation.Navigator

interface PathNavigator : Navigator<PathNavigation> {
    override fun navigate(navigation: PathNavigation)
}
