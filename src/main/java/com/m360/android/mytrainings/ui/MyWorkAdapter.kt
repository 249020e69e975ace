/*
 * Outer list adapter where each row is a section drawn by MyWorkSectionViewHolder, which holds its
 * own nested item list. The section list and the item listener are set from outside, and a change
 * to either redraws every row.
 */
package com.m360.android.mytrainings.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.mytrainings.ui.TrainingSectionUiModel
import kotlin.properties.Delegates

internal class MyWorkAdapter : RecyclerView.Adapter<MyWorkSectionViewHolder>() {
    /**
     * Any assignment, even of an equal list, triggers a full redraw because no diffing is done.
     */
    var sections: List<TrainingSectionUiModel> by Delegates.observable(listOf()) { _, _, _ ->
        notifyDataSetChanged()
    }
    var listener: MyWorkDetailAdapter.Listener? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = sections.size

    // Every position has its own view type, so section holders are never shared between positions.
    override fun getItemViewType(position: Int): Int = position

    /**
     * The listener current at creation time is the one handed to the new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyWorkSectionViewHolder =
        MyWorkSectionViewHolder.create(parent, listener)

    override fun onBindViewHolder(holder: MyWorkSectionViewHolder, position: Int) {
        holder.bind(sections[position])
    }
}
