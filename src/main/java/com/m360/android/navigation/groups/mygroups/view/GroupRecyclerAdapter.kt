/*
 * Adapts a list of group models into horizontal group rows and reports row taps to an optional
 * listener, which this adapter never sets itself.
 */
package com.m360.android.navigation.groups.mygroups.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.design.group.GroupViewHolder
import com.m360.mobile.design.GroupUiModel
import kotlin.properties.Delegates

class GroupRecyclerAdapter : RecyclerView.Adapter<GroupViewHolder>() {

    /**
     * Every assignment redraws all rows through notifyDataSetChanged, even if the new list equals
     * the old one, because no per-item diffing is done.
     */
    var groups: List<GroupUiModel> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var listener: Listener? = null

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder.Factory.create(parent, R.layout.view_group_horizontal)

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val model = groups[position]
        holder.bind(model)
        // The lambda captures the model bound at this position, so a tap reports that row's group;
        // with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onGroupClick(model)
        }
    }

    interface Listener {

        fun onGroupClick(group: GroupUiModel)
    }
}
