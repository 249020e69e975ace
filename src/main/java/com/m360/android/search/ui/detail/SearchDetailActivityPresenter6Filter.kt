/*
 * Turns a flow of arbitrary values into a flow of ProgramNavigation: each collect call collects
 * the upstream flow through a collector that forwards only ProgramNavigation values.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.program.navigation.ProgramNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter6Filter(private val flow: Flow<Any?>) : Flow<ProgramNavigation> {
    override suspend fun collect(collector: FlowCollector<ProgramNavigation>) {
        flow.collect(SearchDetailActivityPresenter6FilterCollector<Any?>(collector))
    }
}
