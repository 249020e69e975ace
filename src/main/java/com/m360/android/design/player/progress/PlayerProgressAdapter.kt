/*
 * Shows each element of a PlayerProgressSummaryUiModel as a row, handing the one listener to every
 * holder it creates.
 */
package com.m360.android.design.player.progress

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.design.PlayerProgressSummaryUiModel

/**
 * The course summary list: one row per element of [progressUiModel].
 */
class PlayerProgressAdapter(
    private val listener: Listener,
) : RecyclerView.Adapter<PlayerProgressItemViewHolder>() {

    /**
     * Extends the holder's listener, so the adapter can pass its own listener straight to each
     * holder.
     */
    interface Listener : PlayerProgressItemViewHolder.Listener

    var progressUiModel: PlayerProgressSummaryUiModel =
        PlayerProgressSummaryUiModel(elements = emptyList(), activeIndex = -1)
        set(value) {
            field = value
            // Replacing the model rebinds every row, since no diff is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = progressUiModel.elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerProgressItemViewHolder =
        PlayerProgressItemViewHolder.create(parent, listener)

    override fun onBindViewHolder(holder: PlayerProgressItemViewHolder, position: Int) {
        holder.bind(progressUiModel.elements[position])
    }
}
