package com.m360.android.search.ui.main

import com.m360.mobile.program.navigation.ProgramNavigation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only ProgramNavigation values on to the downstream collector.
 */
class Presenter5FilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is ProgramNavigation) {
            downstream.emit(value)
        }
    }
}
