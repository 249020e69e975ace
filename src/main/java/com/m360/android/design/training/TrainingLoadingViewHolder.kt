/*
 * Inflates the same layout as a TrainingViewHolder of the given mode, so the placeholder matches
 * the real card's size.
 */
package com.m360.android.design.training

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.training.TrainingViewHolder.Companion.layout

/**
 * A training card still loading: the card of the given mode, empty and dimmed.
 */
class TrainingLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val LOADING_ALPHA = 0.4f

        fun create(parent: ViewGroup, mode: TrainingViewHolder.Mode): TrainingLoadingViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(mode.layout, parent, false)
            // Nothing is ever bound, so the card keeps the layout's own content, drawn at 40%
            // opacity.
            view.alpha = LOADING_ALPHA
            return TrainingLoadingViewHolder(view)
        }
    }
}
