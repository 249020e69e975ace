package com.m360.android.search.ui.main

import com.m360.mobile.program.navigation.ProgramNavigation

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the program navigation events to the wrapped collector.
class SearchV2ActivityPresenter5FilterCollector(private val collector: FlowCollector<ProgramNavigation>) : FlowCollector<Any?> {
    /**
     * Values of other types, and null, are dropped silently rather than failing a cast.
     */
    override suspend fun emit(value: Any?) {
        if (value is ProgramNavigation) {
            collector.emit(value)
        }
    }
}
