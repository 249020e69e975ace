package com.m360.android.design

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLastItemScrolled] when a scroll towards the end shows the last item of the list.
 */
class LastItemScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLastItemScrolled: () -> Unit,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx <= 0 && dy <= 0) return
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            onLastItemScrolled()
        }
    }
}
