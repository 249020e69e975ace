/*
 * Shows one row that stands in for a run of hidden replies, either before or after the visible
 * ones, with a pluralised count. The caller uses create, then bindPrevious or bindNext to match
 * the collapsed model for the row. Each bind replaces the click handler, so a recycled row reports
 * the model it now shows to the Listener.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel

class CollapsedRepliesViewHolder(itemView: View, private val listener: Listener?) : ForumViewHolder(itemView) {

    /**
     * Resolved once, at construction; the !! fails at once if the inflated layout has no such text
     * view.
     */
    private val previousNextText = itemView.findViewById<TextView>(R.id.previous_next_text)!!
    private val resources: Resources = itemView.resources

    fun bindPrevious(previousReplies: ForumItemUiModel.CollapsedPreviousReplies) {
        itemView.setOnClickListener { listener?.onOpenPreviousClick(previousReplies) }
        val count = previousReplies.hiddenReplies.size
        // The count is passed twice: first to pick the plural form and then as the format
        // argument. So 1 hidden reply and 4 hidden replies get different wording, each with its
        // number filled in.
        previousNextText.text = resources.getQuantityString(
            R.plurals.number_previous_answers,
            count,
            count
        )
    }

    fun bindNext(nextReplies: ForumItemUiModel.CollapsedNextReplies) {
        itemView.setOnClickListener { listener?.onOpenNextClick(nextReplies) }
        val count = nextReplies.hiddenReplies.size
        previousNextText.text = resources.getQuantityString(
            R.plurals.number_next_answers,
            count,
            count
        )
    }

    interface Listener {

        fun onOpenPreviousClick(previousReplies: ForumItemUiModel.CollapsedPreviousReplies)
        fun onOpenNextClick(nextReplies: ForumItemUiModel.CollapsedNextReplies)

    }

    companion object {

        fun create(parent: ViewGroup, listener: Listener?): CollapsedRepliesViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.view_forum_collapsed_replies,
                parent,
                false
            )
            return CollapsedRepliesViewHolder(view, listener)
        }

    }

}
