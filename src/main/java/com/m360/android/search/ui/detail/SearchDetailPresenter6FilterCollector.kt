package com.m360.android.search.ui.detail

import com.m360.mobile.program.navigation.ProgramNavigation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter events flow.
 */
class SearchDetailPresenter6FilterCollector<Event : Any>(private val collector: FlowCollector<Event>) : FlowCollector<Event?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: Event?) {
		// Null and any event that is not a ProgramNavigation are dropped.
		if (value is ProgramNavigation) {
			collector.emit(value as Event)
		}
	}
}
