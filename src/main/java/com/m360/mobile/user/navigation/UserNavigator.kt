/*
 * Navigator for UserNavigation destinations; the override only redeclares navigate with that
 * concrete type.
 */
package com.m360.mobile.user.navigation

import com.m360.mobile.util.navigation.Navigator

interface UserNavigator : Navigator<UserNavigation> {
    override fun navigate(navigation: UserNavigation)
}
