/*
 * Narrows the generic Navigator to LinkedIn sharing, so implementers receive only
 * LinkedInShareNavigation values.
 */
package com.m360.mobile.certificate.navigation

import com.m360.mobile.util.navigation.Navigator

interface LinkedInShareNavigator : Navigator<LinkedInShareNavigation> {
    override fun navigate(navigation: LinkedInShareNavigation)
}
