/*
 * Navigator that accepts only SearchNavigation destinations, re-declaring navigate for that type.
 */
package com.m360.mobile.search.navigation

import com.m360.mobile.util.navigation.Navigator

interface SearchV2Navigator : Navigator<SearchNavigation> {
    override fun navigate(navigation: SearchNavigation)
}
