/*
 * Keeps its own mutable copy of the items, filled by setItems and reordered by onItemMove, and
 * exposes a snapshot through items so the caller can read the current order. A drag starts when an
 * item's handle is touched, through onStartDragListener; each move then arrives in onItemMove,
 * which changes the list and tells the list view of the move together.
 */
package com.m360.android.player.courseelements.ui.order.question.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.databinding.OrderItemViewBinding
import com.m360.mobile.player.courseelements.ui.order.question.OrderQuestionUiModel.Content.Item
import java.util.Collections

/**
 * The items of an order question in their current order; touching an item's handle starts
 * dragging it through the listener given to [setOnStartDragListener].
 */
internal class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {

    private val mutableItems = mutableListOf<Item>()
    /**
     * Each read returns a new copy, so callers can't change the adapter's list and a copy does not
     * follow later moves.
     */
    val items: List<Item> get() = mutableItems.toList()

    private var onStartDragListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    fun setOnStartDragListener(listener: (RecyclerView.ViewHolder) -> Unit) {
        onStartDragListener = listener
    }

    fun setItems(items: List<Item>) {
        mutableItems.clear()
        mutableItems.addAll(items)
        notifyDataSetChanged()
    }

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps carry the item one step at a time, which equals removing it and inserting
        // it at toPosition; e.g. moving 0 to 2 in [A, B, C] gives [B, C, A].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) Collections.swap(mutableItems, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(mutableItems, i, i - 1)
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int = mutableItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(OrderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mutableItems[position]
        holder.binding.textView.text = item.text
        holder.binding.root.isSelected = item.isSelected
        holder.binding.dragHandle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartDragListener?.invoke(holder)
            // Returning false leaves the touch unconsumed by the handle, so other touch handling
            // still receives it.
            false
        }
    }

    class ViewHolder(val binding: OrderItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}
