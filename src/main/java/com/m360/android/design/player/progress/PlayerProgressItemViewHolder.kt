/*
 * Binds one step of a player progress strip to its row layout and forwards row clicks to a
 * Listener. bind picks opacity and background tint from the element's highlight, active and
 * finished flags, and returns the tinted background view. Clicks go to the end-item callback when
 * the element id is "end", and to the ordinary item callback otherwise.
 */
package com.m360.android.design.player.progress

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R
import com.m360.android.design.toColorInt
import com.m360.mobile.design.Colors
import com.m360.mobile.design.PlayerProgressSummaryUiModel

class PlayerProgressItemViewHolder(
    itemView: View,
    private val listener: Listener
) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val backgroundView: ImageView = itemView.findViewById(R.id.background)

    /**
     * Returns the tinted background view so the caller can use it after binding.
     */
    fun bind(element: PlayerProgressSummaryUiModel.Element): ImageView {
        // A step counts as visible if any of the three flags is set; only a visible step is drawn
        // at full opacity and can be clicked.
        val isVisible = element.isHighlight || element.isActive || element.isFinished
        // Only finished steps use their type's color; every other step is tinted silver.
        val color = if (element.isFinished) element.type.finishedColor else Colors.onBackgroundSilver
        val alpha = if (isVisible) 1f else 0.16f

        itemView.setOnClickListener { notifyClickToListener(element) }
        // A disabled view takes touches without firing the click listener set above, so dimmed
        // steps cannot be clicked.
        itemView.isEnabled = isVisible
        itemView.isSelected = element.isActive
        titleView.text = element.title
        titleView.alpha = alpha
        iconView.setImageResource(element.type.iconRes)
        // Active or highlighted steps get 1, finished-only steps 0.5, and the rest 0.16.
        iconView.alpha = if (element.isActive || element.isHighlight) 1f else (if (isVisible) 0.5f else 0.16f)
        backgroundView.alpha = alpha
        backgroundView.imageTintList = ColorStateList.valueOf(color.toColorInt(itemView.context))

        return backgroundView
    }

    private fun notifyClickToListener(element: PlayerProgressSummaryUiModel.Element) {
        // The string "end" is the only id routed to the end-item callback.
        when (element.id) {
            "end" -> listener.onPlayerProgressEndItemClicked(this, element)
            else -> listener.onPlayerProgressItemClicked(this, element)
        }
    }

    interface Listener {
        fun onPlayerProgressItemClicked(
            viewHolder: PlayerProgressItemViewHolder,
            itemUiModel: PlayerProgressSummaryUiModel.Element
        )

        fun onPlayerProgressEndItemClicked(
            viewHolder: PlayerProgressItemViewHolder,
            itemUiModel: PlayerProgressSummaryUiModel.Element
        )
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener): PlayerProgressItemViewHolder {
            // Passing false for attachToRoot leaves it to the RecyclerView to add the inflated
            // row.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course_progress, parent, false)
            return PlayerProgressItemViewHolder(view, listener)
        }
    }
}
