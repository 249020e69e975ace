/*
 * Renders each filter type as a two-line platform row, with the title above a subtitle of applied
 * values. setItems replaces and redraws the list, and a tap anywhere on a row passes that row's
 * filter type to onClick.
 */
package com.m360.android.validations.filter.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.validations.ui.filter.list.ValidationFilterListUiModel

/**
 * Lists the filter types with the names of their applied values; [onClick] gets the tapped type.
 */
internal class FiltersAdapter(
    private val onClick: (ValidationFilterListUiModel.FilterUiModel) -> Unit,
) : RecyclerView.Adapter<FiltersAdapter.ViewHolder>() {

    private var items: List<ValidationFilterListUiModel.FilterUiModel> = emptyList()

    fun setItems(items: List<ValidationFilterListUiModel.FilterUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        // An empty subtitle hides the second line, so a filter with nothing applied shows only its
        // title. The VISIBLE branch is needed because the holder may be recycled from a row that
        // hid its subtitle.
        holder.subtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, using the text1 and text2 ids of
         * simple_list_item_2.
         */
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }
}
