/*
 * Owns the answer list, the checked position and the check listener; setItems and
 * setCheckedItemPosition each redraw every row, while a click redraws only the old and new rows.
 * The checked position is a plain index, so setItems does not move it when the list changes.
 */
package com.m360.android.player.courseelements.ui.linker.question.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.databinding.LinkerAnswerItemViewBinding

/**
 * The possible answers of the select dialog, one of them checked at most; checking one reports it
 * to the listener given to [setOnCheckListener].
 */
internal class SelectItemsAdapter : RecyclerView.Adapter<SelectItemsAdapter.ViewHolder>() {

    private var items: List<SelectAnswerItem> = emptyList()
    private var checkedItemPosition: Int? = null
    private var onCheckListener: ((SelectAnswerItem) -> Unit)? = null

    fun setOnCheckListener(listener: (SelectAnswerItem) -> Unit) {
        onCheckListener = listener
    }

    fun setCheckedItemPosition(position: Int?) {
        checkedItemPosition = position
        notifyDataSetChanged()
    }

    fun setItems(items: List<SelectAnswerItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LinkerAnswerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answer = items[position]
        with(holder.binding.answerView) {
            text = answer.item.item
            isChecked = position == checkedItemPosition
            // Answers linked to another left item are dimmed unless they are the checked one,
            // which always shows at full opacity.
            alpha = if (answer.isLinkedElsewhere && !isChecked) ALPHA_LINKED_ELSEWHERE else 1f
            setOnClickListener {
                val previous = checkedItemPosition
                // The position is read at click time rather than captured at bind, so the row is
                // found where it is now; the previous row is redrawn too so it loses its check.
                checkedItemPosition = holder.bindingAdapterPosition
                previous?.let(::notifyItemChanged)
                notifyItemChanged(holder.bindingAdapterPosition)
                onCheckListener?.invoke(answer)
            }
        }
    }

    class ViewHolder(val binding: LinkerAnswerItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val ALPHA_LINKED_ELSEWHERE = 0.5f
    }
}
