package com.m360.mobile.profile.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Opens the current user's own profile; it carries nothing, so one object stands for every request.
 */
data object MyProfileNavigation : Navigation()
