/*
 * Presents an untyped flow as a Flow of PathStepsNavigation by routing the upstream through
 * PathStepsNavigationCollector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.path.navigation.PathStepsNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PathStepsNavigationFlow(
    private val upstream: Flow<Any>,
) : Flow<PathStepsNavigation> {
    override suspend fun collect(collector: FlowCollector<PathStepsNavigation>) {
        // Each call to collect starts a new upstream collection, so a cold upstream runs once per
        // downstream collector.
        upstream.collect(PathStepsNavigationCollector<PathStepsNavigation>(collector))
    }
}
