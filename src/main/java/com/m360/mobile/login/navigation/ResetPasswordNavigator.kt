/*
 * Binds the generic Navigator to ResetPasswordNavigation requests, so implementors receive the
 * error flag directly.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigator

interface ResetPasswordNavigator : Navigator<ResetPasswordNavigation> {

    override fun navigate(navigation: ResetPasswordNavigation)
}
