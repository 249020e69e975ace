/*
 * Zero-argument callback that forwards a retry after a partial error to the presenter's onRetry
 * method.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class PartialErrorRetryListener(private val receiver: SearchV2Presenter) : Function0<Unit> {
    override fun invoke() {
        receiver.onRetry()
    }
}
