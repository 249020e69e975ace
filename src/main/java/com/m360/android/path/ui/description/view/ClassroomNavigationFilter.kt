/*
 * Exposes only the ClassroomNavigation values of an untyped source flow. Each collect call
 * collects the source once, through a fresh filtering collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.classroom.navigation.ClassroomNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClassroomNavigationFilter(private val flow: Flow<Any?>) : Flow<ClassroomNavigation> {
    override suspend fun collect(collector: FlowCollector<ClassroomNavigation>) {
        // Values that are not ClassroomNavigation are dropped here, so this flow may emit nothing.
        flow.collect(ClassroomNavigationFilterCollector(collector))
    }
}
