/*
 * One-argument callback that passes each changed query string to the presenter's
 * onSearchQueryChanged method.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class SearchV2ActivitySearchScreen1(private val receiver: SearchV2Presenter) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.onSearchQueryChanged(p1)
    }
}
