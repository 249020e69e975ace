/*
 * Forwards only CourseElementNavigation values to the wrapped collector: for upstream values null,
 * another event and a navigation, just the navigation is emitted.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.player.navigation.CourseElementNavigation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter events flow.
 */
class SearchDetailPresenter8FilterCollector<Event : Any>(private val collector: FlowCollector<Event>) : FlowCollector<Event?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: Event?) {
		if (value is CourseElementNavigation) {
			collector.emit(value as Event)
		}
	}
}
