package com.m360.android.design.list

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds margins around the items of a list, each given as a dimension resource (0 for none):
 * [left], [top], [right] and [bottom] on every item, and [interMargin] between two consecutive
 * items (along the list's orientation). With [viewTypes], only items of those view types get
 * margins.
 */
class MarginItemDecoration(
    resources: Resources,
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0,
    @DimenRes interMargin: Int = 0,
    private val viewTypes: List<Int>? = null,
) : RecyclerView.ItemDecoration() {

    private val leftPx = resources.pixelSize(left)
    private val topPx = resources.pixelSize(top)
    private val rightPx = resources.pixelSize(right)
    private val bottomPx = resources.pixelSize(bottom)
    private val interPx = resources.pixelSize(interMargin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (viewTypes != null && parent.adapter?.getItemViewType(position) !in viewTypes) return

        outRect.set(leftPx, topPx, rightPx, bottomPx)
        if (position > 0 && interPx != 0) {
            val isHorizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
            if (isHorizontal) outRect.left += interPx else outRect.top += interPx
        }
    }

    private fun Resources.pixelSize(@DimenRes dimen: Int): Int =
        if (dimen == 0) 0 else getDimensionPixelSize(dimen)
}
