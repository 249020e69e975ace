/*
 * Forwards only CourseNavigation instances to the downstream collector. Other values are skipped
 * silently, so a mixed stream never fails here.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.course.navigation.CourseNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class CourseNavigationFilterCollector<in T : CourseNavigation?>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value fails this is-check, so the downstream collector never receives null.
        if (value is CourseNavigation) {
            @Suppress("UNCHECKED_CAST")
            downstream.emit(value as T)
        }
    }
}
