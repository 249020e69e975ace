/*
 * Ends the certificate filter chain by passing every CertificateNavigation emitted here straight
 * to the navigator, with one navigate call per value, in emission order.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.certificate.navigation.CertificateNavigator
import kotlinx.coroutines.flow.FlowCollector

internal class CertificateNavigatorCollector(private val navigator: CertificateNavigator) : FlowCollector<CertificateNavigation> {
    override suspend fun emit(value: CertificateNavigation) {
        navigator.navigate(value)
    }
}
