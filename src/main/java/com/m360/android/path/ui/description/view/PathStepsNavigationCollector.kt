/*
 * Filters a stream of untyped values, passing only PathStepsNavigation instances on to the wrapped
 * collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.path.navigation.PathStepsNavigation

import kotlinx.coroutines.flow.FlowCollector

class PathStepsNavigationCollector<T>(
    private val collector: FlowCollector<PathStepsNavigation>,
) : FlowCollector<Any> {
    override suspend fun emit(navigation: Any) {
        // Values of any other type are dropped, and nothing is emitted for them.
        if (navigation is PathStepsNavigation) {
            collector.emit(navigation)
        }
    }
}
