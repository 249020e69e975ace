package com.m360.mobile.rustici.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens Rustici player screens.
 */
interface RusticiNavigator : Navigator<RusticiNavigation>
