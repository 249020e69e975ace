/*
 * Draws a divider after each child of a linear RecyclerView whose adapter position passes a
 * caller-set predicate. getItemOffsets reserves a band on the trailing edge (bottom for vertical,
 * right for horizontal) sized by the drawable's intrinsic size, and onDraw paints the drawable
 * into that band. Both go through hasDivider, so reserved space and drawing agree. Neither setter
 * requests a new layout or redraw.
 */
package com.m360.android.util.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A divider between the items of a [RecyclerView] using a [LinearLayoutManager], drawn after an
 * item only when the condition accepts that item's adapter position.
 *
 * Without a drawable set through [setDrawable], the theme's `android:listDivider` is used.
 */
class ConditionalDividerItemDecoration(
    context: Context,
    private val orientation: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * Read from the theme once; it is null when the theme has no list divider, and then nothing is
     * reserved or drawn until setDrawable is called.
     */
    private var divider: Drawable? = context
        .obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        .let { attributes -> attributes.getDrawable(0).also { attributes.recycle() } }

    private var condition: (Int) -> Boolean = { true }

    private val bounds = Rect()

    init {
        require(orientation == LinearLayoutManager.HORIZONTAL || orientation == LinearLayoutManager.VERTICAL) {
            "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
        }
    }

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    fun setConditionToShowDivider(condition: (position: Int) -> Boolean) {
        this.condition = condition
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        // Children being removed or not yet laid out report NO_POSITION and get no divider, so the
        // condition never sees -1.
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && condition(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, a 2px-high drawable in a vertical list adds 2px below each accepted
            // item, which onDraw later fills.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        if (parent.layoutManager == null) return
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent, divider)
        } else {
            drawHorizontal(canvas, parent, divider)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView, divider: Drawable) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans only the padded width, and the clip hides dividers
        // scrolled into the padding; otherwise it runs across the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasDivider(child, parent)) continue
            // These bounds include the offsets from getItemOffsets, so their bottom is the bottom
            // of the reserved band.
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // Translation keeps the divider with an item while it animates. With bounds.bottom
            // 200, translationY 10.4 and a 2px drawable, the bounds are 208 to 210.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, divider: Drawable) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasDivider(child, parent)) continue
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // Mirrors the vertical case on the x axis, placing the divider in the band at the
            // item's right edge.
            val right = bounds.right + child.translationX.roundToInt()
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
