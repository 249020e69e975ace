package com.m360.mobile.mytrainings.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Navigator for the MyWork screen.
 */
interface MyWorkNavigator: Navigator<MyWorkNavigation> {
    /**
     * Narrows navigation to MyWork destinations only.
     */
    override fun navigate(navigation: MyWorkNavigation)
}
