/*
 * Callback that forwards a next-page request from the screen to the presenter.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.search.ui.detail.SearchDetailPresenter

internal class SearchDetailActivityLoadNextPage(private val presenter: SearchDetailPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.onLoadNextPage()
    }
}
