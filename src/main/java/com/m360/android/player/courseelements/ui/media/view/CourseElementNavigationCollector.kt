/*
 * Forwards every course element navigation value collected from a flow to the injected navigator,
 * so collecting a navigation flow into this instance performs each navigation in order.
 */
package com.m360.android.player.courseelements.ui.media.view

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
