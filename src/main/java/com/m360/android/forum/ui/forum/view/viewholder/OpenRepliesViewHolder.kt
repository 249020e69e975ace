/*
 * Shows a tappable row with a pluralised reply count. On click, the row hands its OpenReplies
 * model to the Listener; create inflates the layout and bind fills it for each position.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel

class OpenRepliesViewHolder(itemView: View, private val listener: Listener?) : ForumViewHolder(itemView) {

    private val replyCountView = itemView.findViewById<TextView>(R.id.reply_count)

    fun bind(openReplies: ForumItemUiModel.OpenReplies) {
        // Set on every bind so a recycled row reports the model it currently shows; with a null
        // listener the click does nothing.
        itemView.setOnClickListener { listener?.onOpenRepliesClick(openReplies) }
        val replyCount = openReplies.replyCount
        replyCountView.text = replyCountView.resources.getQuantityString(
            R.plurals.display_replies,
            replyCount,
            replyCount
        )
    }

    interface Listener {

        fun onOpenRepliesClick(openReplies: ForumItemUiModel.OpenReplies)

    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: Listener
        ): OpenRepliesViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.view_forum_open_replies,
                parent,
                false
            )
            return OpenRepliesViewHolder(view, listener)
        }

    }

}
