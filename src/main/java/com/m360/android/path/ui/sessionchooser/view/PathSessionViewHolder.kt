/*
 * Binds one session row of the chooser from its ui model item and hands row clicks to the caller's
 * callback; create inflates the session layout, and bind is called again on every reuse of the
 * holder.
 */
package com.m360.android.path.ui.sessionchooser.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.path.R
import com.m360.mobile.path.ui.sessionchooser.PathSessionChooserUiModel

/**
 * A path session offered in the chooser: title, period and, when limited, the seats left.
 */
internal class PathSessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.sessionTitle)
    private val periodView: TextView = itemView.findViewById(R.id.sessionPeriod)
    private val remainingSeatsView: TextView = itemView.findViewById(R.id.sessionRemainingSeats)

    fun bind(item: PathSessionChooserUiModel.Content.Item, onClick: () -> Unit) {
        titleView.text = item.title
        periodView.text = item.period
        remainingSeatsView.text = item.remainingSeats
        // A null seat count hides the line so unlimited sessions leave no blank gap; the text is
        // still set first, so a reused holder never shows an old count.
        remainingSeatsView.isVisible = item.remainingSeats != null
        itemView.setOnClickListener { onClick() }
    }

    companion object {
        fun create(parent: ViewGroup) = PathSessionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_path_session, parent, false),
        )
    }
}
