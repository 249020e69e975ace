/*
 * Passes downstream only the values that are HomeNavigation and drops nulls and every other event.
 * The cast back to Event is unchecked because Event is erased at runtime.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.home.navigation.HomeNavigation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter events flow.
 */
class SearchDetailPresenter7FilterCollector<Event : Any>(private val collector: FlowCollector<Event>) : FlowCollector<Event?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: Event?) {
		if (value is HomeNavigation) {
			collector.emit(value as Event)
		}
	}
}
