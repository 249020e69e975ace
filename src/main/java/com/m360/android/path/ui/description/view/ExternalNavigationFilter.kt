/*
 * Exposes only the ExternalNavigation values of an untyped source flow. Each collect call collects
 * the source once, through a fresh filtering collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.util.navigation.ExternalNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalNavigationFilter(private val flow: Flow<Any?>) : Flow<ExternalNavigation> {
    override suspend fun collect(collector: FlowCollector<ExternalNavigation>) {
        // Values that are not ExternalNavigation are dropped here, so this flow may emit nothing.
        flow.collect(ExternalNavigationFilterCollector(collector))
    }
}
