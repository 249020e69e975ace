package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchResultNavigation

internal class SearchV2ActivitySearchScreen72(private val searchActivity: SearchV2Activity) : Function1<SearchResultNavigation, Unit> {
    override fun invoke(p1: SearchResultNavigation) {
        // Same handling as quick search, but logged as a full search selection.
        searchActivity.presenter.onSearchResultSelected(p1)
        searchActivity.analytics.fullSearchResultSelected()
    }
}
