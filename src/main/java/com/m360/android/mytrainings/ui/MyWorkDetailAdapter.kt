/*
 * Adapter for the items of one section, mapping each MyWorkItemUiModel subtype to a view type and
 * a holder: training rows, a discover-more card and loading placeholders. getItemViewType picks
 * the type, onCreateViewHolder builds the holder for it, and onBindViewHolder fills it by checking
 * the holder class and casting the item, so the three must stay in step.
 */
package com.m360.android.mytrainings.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.android.design.training.TrainingDiscoverViewHolder
import com.m360.android.design.training.TrainingLoadingViewHolder
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.mytrainings.R
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel
import kotlin.properties.Delegates

internal class MyWorkDetailAdapter(
    private val mode: TrainingViewHolder.Mode,
    private val listener: Listener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adds the discover-more click to the training row callbacks, so one object can serve both
     * kinds of row.
     */
    interface Listener : TrainingViewHolder.Listener {
        fun onDiscoverMoreClick(sectionId: MyWorkSectionId)
    }

    companion object {
        const val VIEW_TYPE_TRAINING = 0
        const val VIEW_TYPE_DISCOVER_MORE = 1
        const val VIEW_TYPE_LOADING = 2
    }

    var items: List<MyWorkItemUiModel> by Delegates.observable(listOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MyWorkItemUiModel.Data -> VIEW_TYPE_TRAINING
        is MyWorkItemUiModel.DiscoverMore -> VIEW_TYPE_DISCOVER_MORE
        is MyWorkItemUiModel.Loading -> VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_DISCOVER_MORE -> {
            TrainingDiscoverViewHolder.create(parent, R.layout.view_training_discover_medium)
        }

        // Loading holders use the same mode as training rows and get no bind call.
        VIEW_TYPE_LOADING -> {
            TrainingLoadingViewHolder.create(parent, mode)
        }

        else -> {
            // Also the fallback for any other view type; the listener is attached once here rather
            // than on each bind.
            TrainingViewHolder.create(parent, mode).apply {
                listener = this@MyWorkDetailAdapter.listener
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainingDiscoverViewHolder) {
            val item = items[position] as MyWorkItemUiModel.DiscoverMore
            holder.bind(
                TrainingDiscoverUiModel(
                    title = item.title,
                    description = item.subtitle
                )
            )
            // Set on every bind, so the click reports the sectionId of the item now at this
            // position, not one from an earlier bind.
            holder.itemView.setOnClickListener {
                listener?.onDiscoverMoreClick(item.sectionId)
            }
        } else if (holder is TrainingViewHolder) {
            holder.bind((items[position] as MyWorkItemUiModel.Data).training)
        }
    }
}
