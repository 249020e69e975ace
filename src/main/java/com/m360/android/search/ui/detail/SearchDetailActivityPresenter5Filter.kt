/*
 * Turns a flow of arbitrary values into a flow of PathNavigation: each collect call collects the
 * upstream flow through a collector that forwards only PathNavigation values.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.path.navigation.PathNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter5Filter(private val flow: Flow<Any?>) : Flow<PathNavigation> {
    override suspend fun collect(collector: FlowCollector<PathNavigation>) {
        flow.collect(SearchDetailActivityPresenter5FilterCollector<Any?>(collector))
    }
}
