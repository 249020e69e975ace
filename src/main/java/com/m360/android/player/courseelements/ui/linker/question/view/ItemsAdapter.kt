/*
 * Holds the SelectItem rows and redraws them all whenever the list is replaced; each row shows the
 * left item, the linked right item when there is one, and forwards clicks to the row's own
 * callback.
 */
package com.m360.android.player.courseelements.ui.linker.question.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.databinding.LinkerItemViewBinding

/**
 * The rows of a linker question, each showing an item and the answer linked to it.
 */
internal class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {

    var items: List<SelectItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LinkerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selectItem = items[position]
        with(holder.binding) {
            itemTextView.text = selectItem.item.item
            linkedItemView.isVisible = selectItem.linkedChoice != null
            linkedItemView.text = selectItem.linkedChoice?.second?.item
            // A null callback both disables the row and makes the click a no-op, so rows whose
            // answer can't be edited stay inert.
            root.isEnabled = selectItem.onItemClick != null
            root.setOnClickListener { selectItem.onItemClick?.invoke(selectItem.item) }
        }
    }

    class ViewHolder(val binding: LinkerItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}
