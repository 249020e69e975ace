package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchResultNavigation

internal class SearchV2ActivitySearchScreen71(private val searchActivity: SearchV2Activity) : Function1<SearchResultNavigation, Unit> {
    override fun invoke(p1: SearchResultNavigation) {
        // The presenter is told before analytics, so the selection is handled even if tracking
        // throws.
        searchActivity.presenter.onSearchResultSelected(p1)
        searchActivity.analytics.quickSearchResultSelected()
    }
}
