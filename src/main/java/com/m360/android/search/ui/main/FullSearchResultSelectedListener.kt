/*
 * Handles a tap on a full-search result: the activity's presenter handles the navigation first,
 * then the activity's analytics logs the selection; as a Function1 it serves as a
 * (SearchResultNavigation) -> Unit callback.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchResultNavigation

internal class FullSearchResultSelectedListener(private val searchActivity: SearchV2Activity) : Function1<SearchResultNavigation, Unit> {
    override fun invoke(navigation: SearchResultNavigation) {
        searchActivity.presenter.onSearchResultSelected(navigation)
        searchActivity.analytics.fullSearchResultSelected()
    }
}
