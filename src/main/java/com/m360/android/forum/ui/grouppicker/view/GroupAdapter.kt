/*
 * Holds the group list and the selected id, and redraws every row whenever either one changes. A
 * row click comes back through onGroupSelected and becomes the new selection.
 */
package com.m360.android.forum.ui.grouppicker.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.forum.ui.grouppicker.model.PickableGroup

/**
 * Single-choice list of the groups a post can be published in.
 */
class GroupAdapter : RecyclerView.Adapter<GroupViewHolder>(), GroupViewHolder.Listener {

    private var groups: List<PickableGroup> = listOf()

    var selectedGroupId: String = ""
        set(value) {
            field = value
            // Every row is rebound, so the old selection is cleared and the new one is checked.
            notifyDataSetChanged()
        }

    fun setGroups(groups: List<PickableGroup>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder.create(parent, this)

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        // A row shows as selected when its id equals selectedGroupId; if ids repeat, more than one
        // row can match.
        holder.bind(group, group.id == selectedGroupId)
    }

    override fun onGroupSelected(group: PickableGroup) {
        selectedGroupId = group.id
    }
}
