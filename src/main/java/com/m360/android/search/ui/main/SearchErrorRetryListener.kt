/*
 * Zero-argument callback that calls the presenter's onRetry, the same call
 * PartialErrorRetryListener makes.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class SearchErrorRetryListener(private val receiver: SearchV2Presenter) : Function0<Unit> {
    override fun invoke() {
        receiver.onRetry()
    }
}
