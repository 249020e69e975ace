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
 * Callers also name these margins otherwise: [interValue], [intraMarginDimenRes] and
 * [intraSpacingDimension] are the margin between items, [bottomHeightRes], [bottomResId] and
 * [bottomDimen] the bottom one, [touchPaddingDimension] the left and right ones,
 * [verticalSpacingDimension] the top one, and [extras] the view types.
 */
class MarginItemDecoration(
    resources: Resources,
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0,
    @DimenRes interMargin: Int = 0,
    viewTypes: List<Int>? = null,
    @DimenRes interValue: Int = 0,
    @DimenRes intraMarginDimenRes: Int = 0,
    @DimenRes intraSpacingDimension: Int = 0,
    @DimenRes bottomHeightRes: Int = 0,
    @DimenRes bottomResId: Int = 0,
    @DimenRes bottomDimen: Int = 0,
    @DimenRes touchPaddingDimension: Int = 0,
    @DimenRes verticalSpacingDimension: Int = 0,
    extras: List<Int>? = null,
) : RecyclerView.ItemDecoration() {

    private val viewTypes: List<Int>? = viewTypes ?: extras
    private val leftPx = resources.pixelSize(left.ifUnset(touchPaddingDimension))
    private val topPx = resources.pixelSize(top.ifUnset(verticalSpacingDimension))
    private val rightPx = resources.pixelSize(right.ifUnset(touchPaddingDimension))
    private val bottomPx = resources.pixelSize(bottom.ifUnset(bottomHeightRes).ifUnset(bottomResId).ifUnset(bottomDimen))
    private val interPx = resources.pixelSize(interMargin.ifUnset(interValue).ifUnset(intraMarginDimenRes).ifUnset(intraSpacingDimension))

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

    /** The first of two resource ids that is set (not 0). */
    private fun Int.ifUnset(@DimenRes other: Int): Int = if (this != 0) this else other

    private fun Resources.pixelSize(@DimenRes dimen: Int): Int =
        if (dimen == 0) 0 else getDimensionPixelSize(dimen)
}
