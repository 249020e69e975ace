/*
 * Describes a navigation request carrying one sign token, consumed by CreateAccountNavigator.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigation

data class CreateAccountNavigation(
    val signToken: String,
) : Navigation()
