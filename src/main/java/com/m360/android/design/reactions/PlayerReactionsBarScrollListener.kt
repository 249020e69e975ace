/*
 * Feeds a scrollable view's scroll changes to a PlayerReactionsBarScrollListener, which reports
 * through onScroll. Below API 23 nothing is registered. The listener also runs once straight away
 * and after every layout change, so the reported state follows changes in content size. The second
 * overload puts the bar in compact mode whenever the view is not scrolled to its end.
 */
package com.m360.android.design.reactions

import android.os.Build
import android.view.ViewGroup

fun initPlayerReactionsBarScrollListener(scrollView: ViewGroup, onScroll: (isScrolledToEnd: Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val scrollListener = PlayerReactionsBarScrollListener(onScroll)
        scrollView.setOnScrollChangeListener(scrollListener)
        scrollView.triggerInitialScrollState(scrollListener)
        scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            scrollListener.onScrollChange(scrollView, 0, 0, 0, 0)
        }
    }
}

fun initPlayerReactionsBarScrollListener(scrollView: ViewGroup, reactionsBar: PlayerReactionsBar) {
    initPlayerReactionsBarScrollListener(scrollView) { isScrolledToEnd ->
        reactionsBar.isCompactMode = !isScrolledToEnd
    }
}

private fun ViewGroup.triggerInitialScrollState(scrollListener: PlayerReactionsBarScrollListener) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Current offsets are passed as both new and old values.
        scrollListener.onScrollChange(this, scrollX, scrollY, scrollX, scrollY)
    }
}
