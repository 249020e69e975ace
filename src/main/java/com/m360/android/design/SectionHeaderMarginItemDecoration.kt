package com.m360.android.design

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a top margin (a dimension resource) above every section header of a list, i.e. every item
 * of [headerViewType] but the first one.
 */
class SectionHeaderMarginItemDecoration(
    resources: Resources,
    private val headerViewType: Int,
    @DimenRes topMargin: Int,
) : RecyclerView.ItemDecoration() {

    private val topMarginPx = resources.getDimensionPixelSize(topMargin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0 && parent.adapter?.getItemViewType(position) == headerViewType) {
            outRect.top = topMarginPx
        }
    }
}
