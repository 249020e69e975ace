/*
 * Binds a TrainingDiscoverUiModel into a card whose layout the caller chooses; that layout must
 * contain discoverTitle and discoverDescription.
 */
package com.m360.android.design.training

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R

/**
 * The "discover more" card of a list of trainings, in the layout given to [create].
 */
class TrainingDiscoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.discoverTitle)
    private val descriptionView: TextView = itemView.findViewById(R.id.discoverDescription)

    fun bind(uiModel: TrainingDiscoverUiModel) {
        titleView.text = uiModel.title
        descriptionView.text = uiModel.description
        // A null or empty description hides the view, so the title stands alone.
        descriptionView.isVisible = !uiModel.description.isNullOrEmpty()
    }

    companion object {
        /**
         * Inflated against the parent for its layout params but not attached; the RecyclerView
         * attaches it.
         */
        fun create(parent: ViewGroup, @LayoutRes layout: Int): TrainingDiscoverViewHolder =
            TrainingDiscoverViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }
}
