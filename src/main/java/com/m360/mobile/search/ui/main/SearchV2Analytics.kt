/*
 * Records search interactions through the injected AnalyticsManager, with one fixed event name per
 * method and no extra properties; callers invoke the method matching the user action, such as
 * opening the search bar, picking a result or changing the sort.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

class SearchV2Analytics(private val analytics: AnalyticsManager) {
    fun onFullSearchTapped() {
        analytics.logEvent("search results page - view")
    }

    fun onSearchBarTapped() {
        analytics.logEvent("Top Menu - Click Search bar")
    }

    fun fullSearchResultSelected() {
        analytics.logEvent("search results page - click on result")
    }

    fun quickSearchResultSelected() {
        analytics.logEvent("Search bar - click on result")
    }

    fun filterButtonTapped() {
        analytics.logEvent("filter - open filters")
    }

    fun sortButtonTapped() {
        analytics.logEvent("search results page - open sort")
    }

    fun sortChoiceSelected() {
        analytics.logEvent("search results page - modify sort")
    }
}
