/*
 * Adds a MarginItemDecoration that uses one dimension resource for the left, right and top margins
 * and passes no bottom value.
 */
package com.m360.android.design.extensions

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

import com.m360.android.design.list.MarginItemDecoration

fun RecyclerView.addMarginForHorizontalScroll(@DimenRes marginRes: Int) {
    addItemDecoration(MarginItemDecoration(resources, left = marginRes, right = marginRes, top = marginRes))
}
