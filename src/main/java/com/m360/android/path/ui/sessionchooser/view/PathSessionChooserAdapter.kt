/*
 * Shows session items in a RecyclerView; setting items rebinds every row, and each row's click is
 * passed to itemClickHandler.
 */
package com.m360.android.path.ui.sessionchooser.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.path.ui.sessionchooser.PathSessionChooserUiModel
import kotlin.properties.Delegates

internal class PathSessionChooserAdapter : RecyclerView.Adapter<PathSessionViewHolder>() {

    /**
     * Any assignment, even of an equal list, triggers a full rebind without diffing.
     */
    var items: List<PathSessionChooserUiModel.Content.Item> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var itemClickHandler: (PathSessionChooserUiModel.Content.Item) -> Unit = { }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PathSessionViewHolder.create(parent)

    override fun onBindViewHolder(holder: PathSessionViewHolder, position: Int) {
        val item = items[position]
        // The handler is read at click time, so later replacements still apply.
        holder.bind(item) {
            itemClickHandler(item)
        }
    }

    override fun getItemCount() = items.count()
}
