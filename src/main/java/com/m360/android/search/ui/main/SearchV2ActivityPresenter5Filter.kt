/*
 * Narrows an untyped flow to ProgramNavigation: collecting it collects the source and wraps the
 * downstream collector in SearchV2ActivityPresenter5FilterCollector, which drops values of every
 * other type. Each collect call collects the source anew.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.program.navigation.ProgramNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchV2ActivityPresenter5Filter(private val source: Flow<*>) : Flow<ProgramNavigation> {
    override suspend fun collect(collector: FlowCollector<ProgramNavigation>) {
        source.collect(SearchV2ActivityPresenter5FilterCollector(collector))
    }
}
