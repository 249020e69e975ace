/*
 * Callback that closes the given activity when the screen asks to finish.
 */
package com.m360.android.search.ui.detail

internal class SearchDetailActivityFinish(private val activity: SearchDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
