/*
 * Adapts a CommonCourseElementNavigator into a collector that hands each CourseElementNavigation
 * it receives, together with that navigator, to SearchDetailPresenter8.navigate.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation
import kotlinx.coroutines.flow.FlowCollector

/** Collect events and run navigations. */
internal class SearchDetailPresenter8Navigator(
	private val navigator: CommonCourseElementNavigator,
) : FlowCollector<CourseElementNavigation> {
	override suspend fun emit(value: CourseElementNavigation) = SearchDetailPresenter8.navigate(navigator, value)

	// Equal to any collector wrapping the same navigator.
	override fun equals(other: Any?): Boolean = other is SearchDetailPresenter8Navigator && navigator == other.navigator

	/**
	 * Matches equals, so two collectors wrapping the same navigator hash alike and count as one in
	 * hash-based sets.
	 */
	override fun hashCode(): Int = navigator.hashCode()
}
