package com.m360.android.search.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow forwarding only the upstream values kept by the filter collector.
 */
class SearchDetailPresenter6FilterFlow<Event : Any>(private val flow: Flow<Event?>) : Flow<Event> {
	/**
	 * Each collection wraps the downstream collector in a new filter collector, so collecting
	 * twice filters twice and keeps no state between runs.
	 */
	override suspend fun collect(collector: FlowCollector<Event>) {
		flow.collect(SearchDetailPresenter6FilterCollector(collector))
	}
}
