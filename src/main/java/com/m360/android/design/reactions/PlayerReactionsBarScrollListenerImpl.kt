package com.m360.android.design.reactions

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/**
 * Tells whether the scrolled view shows its end, i.e. cannot scroll further down.
 */
@RequiresApi(Build.VERSION_CODES.M)
internal class PlayerReactionsBarScrollListener(
    private val onScroll: (isScrolledToEnd: Boolean) -> Unit,
) : View.OnScrollChangeListener {

    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onScroll(!view.canScrollVertically(1))
    }
}
