package com.m360.android.search.ui.detail

import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import kotlinx.coroutines.flow.FlowCollector

/** Collect events and run navigations. */
internal class SearchDetailPresenter7Navigator(
	private val navigator: HomeNavigator,
) : FlowCollector<HomeNavigation> {
	/**
	 * Runs the navigation inside emit, so the upstream flow is suspended until the navigation call
	 * returns.
	 */
	override suspend fun emit(value: HomeNavigation) = SearchDetailPresenter7.navigate(navigator, value)

	// Equal to any collector wrapping the same navigator.
	override fun equals(other: Any?): Boolean = other is SearchDetailPresenter7Navigator && navigator == other.navigator

	/**
	 * Built from the navigator alone, to stay consistent with equals.
	 */
	override fun hashCode(): Int = navigator.hashCode()
}
