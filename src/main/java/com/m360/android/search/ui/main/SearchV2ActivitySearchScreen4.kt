/*
 * Zero-argument callback that asks the presenter to clear the search through its onClearSearch
 * method.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class SearchV2ActivitySearchScreen4(private val receiver: SearchV2Presenter) : Function0<Unit> {
    override fun invoke() {
        receiver.onClearSearch()
    }
}
