package com.m360.mobile.media.ui.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Shares the local file at [path] with another app.
 */
data class MediaSharingNavigation(val path: String) : Navigation()
