package com.m360.mobile.challenge.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens challenge screens.
 */
interface ChallengeNavigator : Navigator<ChallengeNavigation>
