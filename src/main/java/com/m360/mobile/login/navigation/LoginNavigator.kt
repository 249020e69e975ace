/*
 * Restricts the generic Navigator to the sealed LoginNavigation cases, all handled by one
 * implementor.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigator

interface LoginNavigator : Navigator<LoginNavigation> {

    override fun navigate(navigation: LoginNavigation)
}
