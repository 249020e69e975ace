package com.m360.android.navigation.debug.model

import com.m360.mobile.util.navigation.Navigation

/**
 * Restarts the app through the landing screen, with url as the deep link to open (none if null).
 */
data class LandingNavigation(val url: String? = null) : Navigation()
