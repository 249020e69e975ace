/*
 * Unwraps the SearchDetailPresenter held by a lazily built PresenterViewModel, so the first invoke
 * is what forces the view model into existence.
 */
package com.m360.android.search.ui.detail

import com.m360.android.util.PresenterViewModel
import com.m360.mobile.search.ui.detail.SearchDetailPresenter

internal class PresenterFromViewModel(
    private val viewModel: Lazy<PresenterViewModel<SearchDetailPresenter>>,
) : () -> SearchDetailPresenter {
    override fun invoke(): SearchDetailPresenter {
        return viewModel.value.presenter
    }
}
