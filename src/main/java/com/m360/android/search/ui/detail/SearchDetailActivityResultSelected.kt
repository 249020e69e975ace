/*
 * Callback that forwards the search result the user picked, given as a SearchResultNavigation, to
 * the presenter's onSearchResultSelected handler.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.search.ui.detail.SearchDetailPresenter
import com.m360.mobile.search.ui.main.SearchResultNavigation

internal class SearchDetailActivityResultSelected(private val presenter: SearchDetailPresenter) :
    Function1<SearchResultNavigation, Unit> {
    override fun invoke(navigation: SearchResultNavigation) {
        presenter.onSearchResultSelected(navigation)
    }
}
