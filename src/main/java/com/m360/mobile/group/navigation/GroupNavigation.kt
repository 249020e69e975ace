package com.m360.mobile.group.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Opens a group's page.
 */
data class GroupNavigation(val groupId: String) : Navigation()
