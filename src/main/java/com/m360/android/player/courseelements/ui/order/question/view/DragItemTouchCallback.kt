package com.m360.android.player.courseelements.ui.order.question.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the items of a list be dragged up and down (drags are started by the caller, not by a long
 * press) and reports each move to the listener given to [setOnItemMovedListener]. No swipe.
 */
internal class DragItemTouchCallback : ItemTouchHelper.Callback() {

    private var onItemMovedListener: ((fromPosition: Int, toPosition: Int) -> Unit)? = null

    fun setOnItemMovedListener(listener: (fromPosition: Int, toPosition: Int) -> Unit) {
        onItemMovedListener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        onItemMovedListener?.invoke(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
