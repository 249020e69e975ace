/*
 * Exposes only the CertificateNavigation values of an untyped source flow. Each collect call
 * collects the source once, through a fresh filtering collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.certificate.navigation.CertificateNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CertificateNavigationFilter(private val flow: Flow<Any?>) : Flow<CertificateNavigation> {
    override suspend fun collect(collector: FlowCollector<CertificateNavigation>) {
        // Values that are not CertificateNavigation are dropped here, so this flow may emit
        // nothing.
        flow.collect(CertificateNavigationFilterCollector(collector))
    }
}
