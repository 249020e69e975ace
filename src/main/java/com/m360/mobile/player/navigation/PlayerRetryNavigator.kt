package com.m360.mobile.player.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens the screen where a question is answered again.
 */
interface PlayerRetryNavigator : Navigator<PlayerRetryNavigation>
