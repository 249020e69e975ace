/*
 * Reserves room under each item but the last in getItemOffsets, then paints the divider into that
 * room in onDraw, so layout and drawing agree on the divider's height.
 */
package com.m360.android.design.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R

/**
 * Draws [dividerRes] between the items of a vertical list, not after the last one.
 */
class VerticalMiddleDividerItemDecoration(
    context: Context,
    @DrawableRes dividerRes: Int = R.drawable.list_divider,
) : RecyclerView.ItemDecoration() {

    /**
     * Fails at construction if the resource gives no drawable.
     */
    private val divider: Drawable = requireNotNull(ContextCompat.getDrawable(context, dividerRes))
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The last item is judged by state.itemCount: with 3 items, positions 0 and 1 get the gap
        // and 2 does not. Items without an adapter position get none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.set(0, 0, 0, divider.intrinsicHeight.coerceAtLeast(1))
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // A drawable with no intrinsic height, which reports -1, is still given 1 pixel, matching
        // the offset.
        val height = divider.intrinsicHeight.coerceAtLeast(1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider with an item that is being animated.
            val bottom = bounds.bottom + child.translationY.toInt()
            divider.setBounds(left, bottom - height, right, bottom)
            divider.draw(canvas)
        }
    }
}
