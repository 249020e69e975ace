/*
 * Narrows the generic navigator to path steps destinations only.
 */
package com.m360.mobile.path.navigation

import com.m360.mobile.util.navigation.Navigator

interface PathStepsNavigator : Navigator<PathStepsNavigation> {
    override fun navigate(navigation: PathStepsNavigation)
}
