package com.m360.android.forum.ui.grouppicker.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.list.ListItemView
import com.m360.android.forum.ui.grouppicker.model.PickableGroup

/**
 * A [RecyclerView.ViewHolder] for a [PickableGroup].
 */
class GroupViewHolder(
    private val listItemView: ListItemView,
    private val listener: Listener,
) : RecyclerView.ViewHolder(listItemView) {

    /**
     * Binds [group] data.
     */
    fun bind(group: PickableGroup, selected: Boolean) {
        listItemView.setTitle(group.name)
        // The toggle listener is cleared before setting the checked state, so restoring a recycled
        // row's state does not report a selection the user never made.
        listItemView.setOnToggleListener(null)
        listItemView.isChecked = selected
        // Any toggle reports this group; the adapter decides which row is selected.
        listItemView.setOnToggleListener { _, _ ->
            listener.onGroupSelected(group)
        }
    }

    companion object {

        /**
         * Creates a new [GroupViewHolder].
         *
         * @param parent The [ViewGroup] into which the new [View] will be added after it is bound to an adapter position.
         */
        fun create(parent: ViewGroup, listener: Listener): GroupViewHolder {
            val listItemView = ListItemView(parent.context).apply {
                // Radio mode gives single-choice rows; dividers are off because the list adds its
                // own decoration.
                mode = ListItemView.Mode.RADIO
                isDividerVisible = false
            }
            return GroupViewHolder(listItemView, listener)
        }
    }

    /**
     * Listener for item events.
     */
    interface Listener {

        fun onGroupSelected(group: PickableGroup)
    }
}
