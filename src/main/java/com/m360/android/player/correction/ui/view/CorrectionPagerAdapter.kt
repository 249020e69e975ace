/*
 * Feeds a two-page RecyclerView with one correction, where position 0 shows the forum highlights
 * together with the correction and position 1 shows the correction detail. Assigning correction or
 * forumHighlight rebinds every page. No pages exist until correction is non-null. The forum holder
 * is kept in forumViewHolder when it is created.
 */
package com.m360.android.player.correction.ui.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.player.correction.ui.CorrectionUiModel

internal class CorrectionPagerAdapter(
    private val forumHighlightClickListener: ForumHighlightsView.ClickListener,
    private val richTextClickListener: RichTextViewOnClickListener,
    private val nextClickListener: View.OnClickListener,
    private val scrollInit: (ViewGroup) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var correction: CorrectionUiModel.Content? = null
        set(value) {
            field = value
            // Both pages read correction, so the whole data set is rebound rather than a single
            // item.
            notifyDataSetChanged()
        }

    var forumHighlight: ForumHighlightsUiModel = ForumHighlightsUiModel.Loading
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds the most recently created forum holder and is overwritten each time view type 0 is
     * inflated again.
     */
    var forumViewHolder: CorrectionForumViewHolder? = null

    /**
     * A null correction yields zero items, so onBindViewHolder and its non-null assertions run
     * only after a correction has been set.
     */
    override fun getItemCount(): Int = if (correction != null) 2 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> CorrectionForumViewHolder.create(
                parent = parent,
                forumHighlightClickListener = forumHighlightClickListener,
                richTextClickListener = richTextClickListener
            ).also {
                forumViewHolder = it
            }
            1 -> CorrectionDetailViewHolder.create(parent, nextClickListener, scrollInit)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The holder's class, not the position, selects which bind is called, and only the
            // forum page also receives forumHighlight.
            holder is CorrectionForumViewHolder -> holder.bind(correction!!, forumHighlight)
            holder is CorrectionDetailViewHolder -> holder.bind(correction!!)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The view type is the position itself, so position 0 creates the forum holder, 1 the detail
     * holder, and any other value throws in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = position
}
