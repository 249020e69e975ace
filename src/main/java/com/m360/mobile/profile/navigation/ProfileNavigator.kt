package com.m360.mobile.profile.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens the current user's profile screen.
 */
interface ProfileNavigator : Navigator<MyProfileNavigation>
