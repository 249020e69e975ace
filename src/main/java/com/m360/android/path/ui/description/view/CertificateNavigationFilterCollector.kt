/*
 * Forwards only CertificateNavigation instances to the downstream collector. Other values are
 * skipped silently, so a mixed stream never fails here.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.certificate.navigation.CertificateNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class CertificateNavigationFilterCollector<in T : CertificateNavigation?>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value fails this is-check, so the downstream collector never receives null.
        if (value is CertificateNavigation) {
            @Suppress("UNCHECKED_CAST")
            downstream.emit(value as T)
        }
    }
}
