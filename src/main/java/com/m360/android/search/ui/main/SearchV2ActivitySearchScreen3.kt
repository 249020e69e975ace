/*
 * One-argument callback that passes its query string to the presenter's onFullSearch method.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class SearchV2ActivitySearchScreen3(private val receiver: SearchV2Presenter) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.onFullSearch(p1)
    }
}
