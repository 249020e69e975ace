/*
 * Keeps the full option list and a search string, and rebuilds the displayed list from both
 * whenever either one changes. Rows are bound from that derived list, so adapter positions point
 * into the filtered options, not the full list.
 */
package com.m360.android.validations.filter.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterUiModel

/**
 * Lists the options of a multiple-choice filter, the selected ones checked, keeping only those
 * whose name contains the search string (ignoring case); [onClick] gets the tapped option.
 */
internal class MultipleSelectionAdapter(
    private val onClick: (MultipleSelectionFilterUiModel.FilterUiModel) -> Unit,
) : RecyclerView.Adapter<MultipleSelectionAdapter.ViewHolder>() {

    /**
     * This is the caller's list kept by reference, not a copy, so each filter pass reads whatever
     * that list holds at the time.
     */
    private var allItems: MutableList<MultipleSelectionFilterUiModel.FilterUiModel> = mutableListOf()
    private var searchString: String = ""
    private var items: List<MultipleSelectionFilterUiModel.FilterUiModel> = emptyList()

    fun setItems(items: MutableList<MultipleSelectionFilterUiModel.FilterUiModel>) {
        allItems = items
        filter()
    }

    fun setSearchString(searchString: String) {
        this.searchString = searchString
        filter()
    }

    private fun filter() {
        // A blank search shows a copy of every option. Otherwise the search is trimmed and matched
        // without case, so "  lab " matches "Lab test".
        items = if (searchString.isBlank()) allItems.toList()
        else allItems.filter { it.name.contains(searchString.trim(), ignoreCase = true) }
        // The whole list is redrawn because one search change can add and remove options anywhere
        // in it.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.text = item.name
        holder.view.isChecked = item.isSelected
        holder.view.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
}
