/*
 * Zero-argument callback that tells the given presenter the error banner was closed by calling its
 * onErrorBannerClosed method.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.ui.main.SearchV2Presenter

internal class ErrorBannerClosedListener(private val receiver: SearchV2Presenter) : Function0<Unit> {
    override fun invoke() {
        receiver.onErrorBannerClosed()
    }
}
