/*
 * Describes a navigation request carrying one reset token, consumed by
 * ChangeForgottenPasswordNavigator.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigation

data class ChangeForgottenPasswordNavigation(
    val resetToken: String,
) : Navigation()
