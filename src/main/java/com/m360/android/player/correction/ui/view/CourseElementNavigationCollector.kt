/*
 * Collects course-element navigation events and passes each one, in emission order, to the
 * navigator.
 */
package com.m360.android.player.correction.ui.view

import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import kotlinx.coroutines.flow.FlowCollector

private class CourseElementNavigationCollector(
    private val navigator: CourseElementNavigator,
) : FlowCollector<CourseElementNavigation> {
    override suspend fun emit(value: CourseElementNavigation) {
        // Navigation runs in the collecting coroutine, so the next event waits until this call
        // returns.
        navigator.navigate(value)
    }
}
