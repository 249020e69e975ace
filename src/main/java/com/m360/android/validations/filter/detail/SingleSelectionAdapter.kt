/*
 * Shows the options of a single-choice filter as checkable rows. setItems replaces the whole list
 * and redraws it. A tap only passes the option to onClick; the checked state comes from
 * isSelected, so a new selection appears only after the caller passes an updated list.
 */
package com.m360.android.validations.filter.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.validations.ui.filter.detail.SingleSelectionFilterUiModel

/**
 * Lists the options of a single-choice filter, the selected one checked; [onClick] gets the
 * tapped option.
 */
internal class SingleSelectionAdapter(
    private val onClick: (SingleSelectionFilterUiModel.FilterUiModel) -> Unit,
) : RecyclerView.Adapter<SingleSelectionAdapter.ViewHolder>() {

    private var items: List<SingleSelectionFilterUiModel.FilterUiModel> = emptyList()

    fun setItems(items: List<SingleSelectionFilterUiModel.FilterUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.text = item.name
        holder.view.isChecked = item.isSelected
        // The listener captures the option bound here. A recycled row therefore reports the option
        // it was last bound to.
        holder.view.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
}
