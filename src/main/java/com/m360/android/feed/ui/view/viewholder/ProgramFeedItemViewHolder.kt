/*
 * Fills one program card in the feed from a ProgramFeedItemUiModel: an optional headband, the
 * author row, a clickable image and title block, and an optional like toggle. The sub-views are
 * looked up once when the holder is built, and bind may run many times as the RecyclerView
 * recycles the holder, so each call resets texts, click listeners and visibility. A single
 * nullable Listener gets every click, because it extends the author, like and headband callback
 * interfaces. When it is null, taps do nothing.
 */
package com.m360.android.feed.ui.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.m360.android.feed.R
import com.m360.android.feed.ui.view.viewholder.component.AuthorViewHolder
import com.m360.android.feed.ui.view.viewholder.component.HeadbandViewHolder
import com.m360.android.feed.ui.view.viewholder.component.LikeToggleBinder
import com.m360.mobile.feed.ui.model.ProgramFeedItemUiModel
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.setImage

class ProgramFeedItemViewHolder(
    itemView: View,
    private val listener: Listener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The same listener is handed to each component holder, which works because Listener extends
     * each of their callback interfaces.
     */
    private val headbandViewHolder = HeadbandViewHolder(itemView.findViewById(R.id.like_headband), listener)
    private val authorViewHolder = AuthorViewHolder(itemView.findViewById(R.id.author_layout), listener)
    private val content: View = itemView.findViewById(R.id.content)
    private val imageView: ImageView = itemView.findViewById(R.id.image)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val likeToggle: ToggleButton = itemView.findViewById(R.id.like)
    private val likeToggleBinder = LikeToggleBinder(listener)

    fun bind(uiModel: ProgramFeedItemUiModel) {

        headbandViewHolder.bindOrHide(uiModel.headband)

        authorViewHolder.bind(uiModel.author)

        // The click listener is set again on each bind so that it captures the current uiModel and
        // a recycled holder reports the right program id.
        content.setOnClickListener {
            listener?.onProgramClicked(this, uiModel.programId)
        }

        imageView.setImage(uiModel.image)
        titleView.text = uiModel.title

        // The toggle is bound only when like data exists, and it is hidden when the data is null.
        uiModel.likeToggleData?.let { likeToggleBinder.bindLikeToggle(likeToggle, it) }
        likeToggle.isVisible = uiModel.likeToggleData != null
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener?): ProgramFeedItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the item view to the parent
            // itself.
            val contentView = inflater.inflate(R.layout.view_feed_item_program, parent, false)
            return ProgramFeedItemViewHolder(contentView, listener)
        }
    }

    /**
     * One callback type covers every click in the card, so the caller only has to implement a
     * single interface.
     */
    interface Listener :
        AuthorViewHolder.OnAuthorClickListener,
        LikeToggleBinder.OnLikeListener,
        HeadbandViewHolder.Listener {

        fun onProgramClicked(viewHolder: ProgramFeedItemViewHolder, programId: Id<ProgramSession>)
    }
}
