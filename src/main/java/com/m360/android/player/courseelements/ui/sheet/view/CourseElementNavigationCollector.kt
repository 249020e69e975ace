/*
 * Passes each CourseElementNavigation emitted by a collected flow to the navigator, so navigation
 * runs in the collecting coroutine, in emission order.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class CourseElementNavigationCollector(
    private val navigator: CourseElementNavigator,
) : FlowCollector<CourseElementNavigation> {

    override suspend fun emit(value: CourseElementNavigation) {
        navigator.navigate(value)
    }
}
