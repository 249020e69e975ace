package com.m360.android.navigation.debug.model

import com.m360.mobile.util.navigation.Navigation

/**
 * Opens the external plugin web view on url.
 */
data class PluginNavigation(val url: String) : Navigation()
