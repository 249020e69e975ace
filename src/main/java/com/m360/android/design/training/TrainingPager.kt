/*
 * Keeps a backdrop image under a horizontal RecyclerView with a PagerSnapHelper. After each scroll
 * settles and after each layout change, updateSelection finds the snapped card, tells the pager
 * Adapter to deselect the previous position and select the new one, and loads that page's image
 * into the backdrop. The RecyclerView's adapter and the pager Adapter are set together through
 * setAdapters.
 */
package com.m360.android.design.training

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.setImage

/**
 * A horizontal pager of training cards over a backdrop showing the image of the current page.
 * The cards snap one at a time; the page in the middle is selected.
 */
class TrainingPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Given the RecyclerView so it can reach the holder at a position.
     */
    interface Adapter {
        fun setSelected(recyclerView: RecyclerView, position: Int, selected: Boolean)
        fun getImage(position: Int): Image
    }

    private val backdrop = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = BACKDROP_ALPHA
    }
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Lets cards draw into any padding the caller sets, so neighbours can show beside the
        // centred one.
        clipToPadding = false
    }
    private val snapHelper = PagerSnapHelper()
    private var pagerAdapter: Adapter? = null
    /**
     * The last selected position; NO_POSITION until a card has been selected.
     */
    private var currentPosition = RecyclerView.NO_POSITION

    init {
        addView(backdrop, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateSelection()
            }
        })
        // Layout changes also trigger it, so a page is selected once the first items are laid out,
        // before any scroll.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateSelection() }
    }

    fun setAdapters(recyclerAdapter: RecyclerView.Adapter<*>, adapter: Adapter) {
        pagerAdapter = adapter
        // Reset so that the first update after a new adapter selects a page without deselecting a
        // position from the old data.
        currentPosition = RecyclerView.NO_POSITION
        recyclerView.adapter = recyclerAdapter
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decoration)
    }

    private fun updateSelection() {
        val adapter = pagerAdapter ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapped = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapped)
        // Repeated layout passes on the same page do nothing.
        if (position == currentPosition) return
        if (currentPosition != RecyclerView.NO_POSITION) {
            adapter.setSelected(recyclerView, currentPosition, false)
        }
        adapter.setSelected(recyclerView, position, true)
        currentPosition = position
        backdrop.setImage(adapter.getImage(position))
    }

    private companion object {
        const val BACKDROP_ALPHA = 0.3f
    }
}
