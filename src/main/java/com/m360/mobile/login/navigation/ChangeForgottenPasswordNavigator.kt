/*
 * Narrows the generic Navigator so that it accepts only ChangeForgottenPasswordNavigation
 * requests, and leaves the destination to implementors.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigator

interface ChangeForgottenPasswordNavigator : Navigator<ChangeForgottenPasswordNavigation> {

    override fun navigate(navigation: ChangeForgottenPasswordNavigation)
}
