package com.m360.android.search.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow forwarding only the CourseElementNavigation values of the upstream flow.
 */
class SearchDetailPresenter8FilterFlow<Event : Any>(private val flow: Flow<Event?>) : Flow<Event> {
	/**
	 * Each collect call creates its own filter collector around the downstream collector.
	 */
	override suspend fun collect(collector: FlowCollector<Event>) {
		flow.collect(SearchDetailPresenter8FilterCollector(collector))
	}
}
