/*
 * Makes a WebView act as a nested-scrolling child, so its scrolling parents can take part of each
 * vertical drag. On down it starts a vertical nested scroll. On each move it first offers the
 * distance to the parents, then lets WebView scroll the page, then passes the rest back to the
 * parents. On up or cancel it stops the nested scroll. All the NestedScrollingChild overrides
 * forward to one NestedScrollingChildHelper. A parent that takes scroll can move this view inside
 * its window, so onTouchEvent keeps a running vertical offset and shifts a copy of each event by
 * it before WebView sees it.
 */
package com.m360.android.design

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A WebView taking part in nested scrolling: a vertical drag is first offered to the scrolling
 * parents (for instance a collapsing bar), then scrolls the page.
 */
open class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    /**
     * Remembers the parent found by startNestedScroll for the current gesture; every
     * nested-scrolling override below asks it.
     */
    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Out-arrays reused on every move: scrollConsumed[1] gets the pixels a parent took before the
     * page scrolled, and scrollOffset[1] gets how far this view moved in its window.
     */
    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)
    /**
     * Raw y of the previous event, corrected for window movement, used to work out each move's
     * delta.
     */
    private var lastY = 0
    /**
     * Total window shift of this view during the current gesture; reset on down and added to every
     * copy passed to WebView.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the copy is shifted and recycled, so the caller's event is left as it was.
        val motionEvent = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        motionEvent.offsetLocation(0f, nestedOffsetY.toFloat())
        val eventY = event.y.toInt()
        val handled: Boolean
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(motionEvent)
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving from y 300 to y 280 gives deltaY 20, a scroll towards the end of
                // the page.
                var deltaY = lastY - eventY
                // If a parent takes 15 of those 20 pixels, only 5 are left for the page.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motionEvent.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Subtracting the window shift keeps the next delta relative to where the view now
                // sits.
                lastY = eventY - scrollOffset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(motionEvent)
                // Measures what WebView really scrolled, so the rest, deltaY - consumedY, can be
                // offered to the parents.
                val consumedY = scrollY - oldScrollY
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    nestedOffsetY += scrollOffset[1]
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll()
                handled = super.onTouchEvent(motionEvent)
            }
            else -> handled = super.onTouchEvent(motionEvent)
        }
        motionEvent.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?,
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
