/*
 * Callback taking a SearchResultNavigation that first passes it to the activity's presenter
 * through onSearchResultSelected, then records a quick-search selection in the activity's
 * analytics.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchResultNavigation

internal class QuickSearchResultSelectedListener(private val searchActivity: SearchV2Activity) : Function1<SearchResultNavigation, Unit> {
    override fun invoke(navigation: SearchResultNavigation) {
        searchActivity.presenter.onSearchResultSelected(navigation)
        searchActivity.analytics.quickSearchResultSelected()
    }
}
