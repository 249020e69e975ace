/*
 * Binds the generic Navigator to CreateAccountNavigation, so implementors receive the sign token
 * directly.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigator

interface CreateAccountNavigator : Navigator<CreateAccountNavigation> {

    override fun navigate(navigation: CreateAccountNavigation)
}
