/*
 * Collector that passes a value downstream only when it is a PathNavigation; other values,
 * including null, are dropped without error.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.path.navigation.PathNavigation

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter5FilterCollector<T>(private val collector: FlowCollector<PathNavigation>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is PathNavigation) collector.emit(value)
    }
}
