/*
 * Narrows the generic navigator so that it accepts only forum destinations.
 */
package com.m360.mobile.forum.navigation

import com.m360.mobile.util.navigation.Navigator

interface ForumNavigator : Navigator<ForumNavigation> {
  override fun navigate(navigation: ForumNavigation)
}
