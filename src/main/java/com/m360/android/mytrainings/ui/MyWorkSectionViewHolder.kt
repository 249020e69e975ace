/*
 * Row holder for one section of the outer list: it shows the section title and an optional badge
 * and hosts a nested list driven by its own MyWorkDetailAdapter. The holder is built through
 * create, and bind passes the section's items to the nested adapter, which redraws them.
 */
package com.m360.android.mytrainings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.catalog.R
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.mytrainings.databinding.MyWorkSectionViewBinding
import com.m360.mobile.mytrainings.ui.TrainingSectionUiModel

internal class MyWorkSectionViewHolder(
    private val binding: MyWorkSectionViewBinding,
    listener: MyWorkDetailAdapter.Listener?,
) : RecyclerView.ViewHolder(binding.root) {
    private val adapter = MyWorkDetailAdapter(TrainingViewHolder.Mode.MEDIUM, listener)

    init {
        // Done in init, which runs once per holder, so repeated binds never stack extra margin
        // decorations.
        binding.itemListView.addItemDecoration(
            MarginItemDecoration(
                resources = binding.root.resources,
                interValue = R.dimen.recycler_view_inter_margin,
            )
        )
        binding.itemListView.adapter = adapter
    }

    fun bind(section: TrainingSectionUiModel) {
        binding.titleView.text = section.title
        adapter.items = section.items
        binding.badgeView.apply {
            // The badge is hidden, not just emptied, when the section has no badge text.
            visibility = if (section.badgeText != null) View.VISIBLE else View.GONE
            text = section.badgeText
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: MyWorkDetailAdapter.Listener?,
        ): MyWorkSectionViewHolder {
            val binding = MyWorkSectionViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MyWorkSectionViewHolder(binding, listener)
        }
    }
}
