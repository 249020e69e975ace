/*
 * Exposes only the CourseNavigation values of an untyped source flow. Each collect call collects
 * the source once, through a fresh filtering collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.course.navigation.CourseNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CourseNavigationFilter(private val flow: Flow<Any?>) : Flow<CourseNavigation> {
    override suspend fun collect(collector: FlowCollector<CourseNavigation>) {
        // Values that are not CourseNavigation are dropped here, so this flow may emit nothing.
        flow.collect(CourseNavigationFilterCollector(collector))
    }
}
