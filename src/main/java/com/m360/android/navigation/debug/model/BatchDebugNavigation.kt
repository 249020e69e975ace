package com.m360.android.navigation.debug.model

import com.m360.mobile.util.navigation.Navigation

/**
 * Opens the push SDK's debug screen.
 */
object BatchDebugNavigation : Navigation()
