package com.m360.mobile.classroom.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class LocationNavigation : Navigation() {

    /**
     * Opens a map app at the address of an in-person slot.
     */
    data class Map(val address: String) : LocationNavigation()

    /**
     * Opens the meeting link of a virtual slot.
     */
    data class WebPage(val url: String) : LocationNavigation()
}
