package com.m360.mobile.rustici.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Destinations of the Rustici content player.
 */
sealed class RusticiNavigation : Navigation() {

    /**
     * The player for Rustici content downloaded on the device.
     */
    object PlayerOffline : RusticiNavigation()
}
