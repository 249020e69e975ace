package com.m360.android.search.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow forwarding only the HomeNavigation values of the upstream flow.
 */
class SearchDetailPresenter7FilterFlow<Event : Any>(private val flow: Flow<Event?>) : Flow<Event> {
	/**
	 * The filter lives only for the duration of this collect call.
	 */
	override suspend fun collect(collector: FlowCollector<Event>) {
		flow.collect(SearchDetailPresenter7FilterCollector(collector))
	}
}
