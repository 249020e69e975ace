/*
 * Adapts a PagerState into a function that returns the pager's current page each time it is
 * called.
 */
package com.m360.android.validations.detail

import androidx.compose.foundation.pager.PagerState

private class DetailContentCurrentPage(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
