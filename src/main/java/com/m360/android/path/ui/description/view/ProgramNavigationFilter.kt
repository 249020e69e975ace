/*
 * Exposes only the ProgramNavigation values of an untyped source flow. Each collect call collects
 * the source once, through a fresh filtering collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.program.navigation.ProgramNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramNavigationFilter(private val flow: Flow<Any?>) : Flow<ProgramNavigation> {
    override suspend fun collect(collector: FlowCollector<ProgramNavigation>) {
        // Values that are not ProgramNavigation are dropped here, so this flow may emit nothing.
        flow.collect(ProgramNavigationFilterCollector(collector))
    }
}
