/*
 * Filters a stream of untyped values, forwarding only PathNavigation instances to the wrapped
 * collector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.path.navigation.PathNavigation

import kotlinx.coroutines.flow.FlowCollector

class PathNavigationCollector<T>(
    private val collector: FlowCollector<PathNavigation>,
) : FlowCollector<Any> {
    override suspend fun emit(navigation: Any) {
        // Values of any other type are dropped, and nothing is emitted for them.
        if (navigation is PathNavigation) {
            collector.emit(navigation)
        }
    }
}
