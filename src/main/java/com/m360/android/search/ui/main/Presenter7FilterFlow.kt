/*
 * Wraps a flow so that collecting it delivers only CourseElementNavigation values, filtered by
 * Presenter7FilterCollector.
 */
package com.m360.android.search.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Presenter7FilterFlow<T>(private val upstream: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = upstream.collect(Presenter7FilterCollector(collector))
}
