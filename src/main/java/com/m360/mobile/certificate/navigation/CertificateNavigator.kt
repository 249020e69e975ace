/*
 * Narrows the generic Navigator to certificate destinations by redeclaring navigate for
 * CertificateNavigation.
 */
package com.m360.mobile.certificate.navigation

import com.m360.mobile.util.navigation.Navigator

interface CertificateNavigator : Navigator<CertificateNavigation> {
    override fun navigate(navigation: CertificateNavigation)
}
