/*
 * Presents an untyped flow as a Flow of PathNavigation by routing the upstream through
 * PathNavigationCollector.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.path.navigation.PathNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PathNavigationFlow(
    private val upstream: Flow<Any>,
) : Flow<PathNavigation> {
    override suspend fun collect(collector: FlowCollector<PathNavigation>) {
        // Each call to collect starts a new upstream collection, so a cold upstream runs once per
        // collector.
        upstream.collect(PathNavigationCollector<PathNavigation>(collector))
    }
}
