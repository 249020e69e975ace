package com.m360.android.player.correction.ui.view

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the vertical correction pager page by page, aligning the top of the page with the top of
 * the list. A page taller than the list (the expanded correction) is not snapped while it covers
 * the whole list, so it can be read to its end.
 */
internal class CorrectionSnapHelper : PagerSnapHelper() {

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = OrientationHelper.createVerticalHelper(layoutManager)
        for (index in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(index) ?: continue
            val coversList = helper.getDecoratedStart(child) < helper.startAfterPadding &&
                helper.getDecoratedEnd(child) > helper.endAfterPadding
            if (coversList) return null
        }
        return super.findSnapView(layoutManager)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray {
        val helper = OrientationHelper.createVerticalHelper(layoutManager)
        return intArrayOf(0, helper.getDecoratedStart(targetView) - helper.startAfterPadding)
    }
}
