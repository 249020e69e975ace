/*
 * Collector that passes a value downstream only when it is a ProgramNavigation; other values,
 * including null, are dropped without error.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.program.navigation.ProgramNavigation

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter6FilterCollector<T>(private val collector: FlowCollector<ProgramNavigation>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is ProgramNavigation) collector.emit(value)
    }
}
