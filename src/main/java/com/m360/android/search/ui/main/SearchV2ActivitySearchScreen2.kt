/*
 * Zero-argument callback that closes the search screen by calling finish on the activity.
 */
package com.m360.android.search.ui.main

internal class SearchV2ActivitySearchScreen2(private val receiver: SearchV2Activity) : Function0<Unit> {
    override fun invoke() {
        receiver.finish()
    }
}
