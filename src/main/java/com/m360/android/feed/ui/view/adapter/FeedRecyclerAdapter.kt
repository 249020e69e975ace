/*
 * Maps each FeedItemUiModel subtype to a view type and a holder. setItems replaces the list and
 * the loading flag together, then redraws every row. Post and program holders get the listener
 * value current when they are created, while the footer reads it at each click.
 */
package com.m360.android.feed.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.feed.R
import com.m360.android.feed.ui.view.viewholder.PostFeedItemViewHolder
import com.m360.android.feed.ui.view.viewholder.ProgramFeedItemViewHolder
import com.m360.mobile.feed.ui.model.FeedItemUiModel
import com.m360.mobile.feed.ui.model.PinnedPostsFooterUiModel
import com.m360.mobile.feed.ui.model.PostFeedItemUiModel
import com.m360.mobile.feed.ui.model.ProgramFeedItemUiModel
import com.m360.mobile.media.ui.image.MediaThumbnailFactory

/**
 * The rows of a feed: posts, programs, the pinned posts footer and, while more items load, a
 * loading row at the end.
 */
class FeedRecyclerAdapter(
    private val mediaThumbnailFactory: MediaThumbnailFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener : PostFeedItemViewHolder.Listener, ProgramFeedItemViewHolder.Listener {
        fun onPinnedPostsFooterClicked()
    }

    var listener: Listener? = null

    private var items: List<FeedItemUiModel> = emptyList()
    private var isLoadingMore: Boolean = false

    fun setItems(items: List<FeedItemUiModel>, isLoadingMore: Boolean) {
        this.items = items
        this.isLoadingMore = isLoadingMore
        // Every row is rebound, with no diffing and no item animations.
        notifyDataSetChanged()
    }

    /**
     * The loading row adds one position past the items; for example, 10 items with isLoadingMore
     * true give 11 rows, and position 10 is the loading row.
     */
    override fun getItemCount(): Int = items.size + if (isLoadingMore) 1 else 0

    override fun getItemViewType(position: Int): Int = when (items.getOrNull(position)) {
        is PostFeedItemUiModel -> TYPE_POST
        is ProgramFeedItemUiModel -> TYPE_PROGRAM
        is PinnedPostsFooterUiModel -> TYPE_PINNED_FOOTER
        // getOrNull returns null only past the end of items, which is the loading row. This when
        // has no else branch, so it must cover every FeedItemUiModel subtype or it will not
        // compile.
        null -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_POST -> PostFeedItemViewHolder.create(parent, listener, mediaThumbnailFactory)
            TYPE_PROGRAM -> ProgramFeedItemViewHolder.create(parent, listener)
            // Any other view type, including TYPE_LOADING, gets the loading layout.
            TYPE_PINNED_FOOTER -> SimpleViewHolder(inflater.inflate(R.layout.view_feed_pinned_posts_footer, parent, false))
            else -> SimpleViewHolder(inflater.inflate(R.layout.view_feed_loading, parent, false))
        }
    }

    /**
     * The casts depend on onCreateViewHolder having built the holder from the view type of the
     * same position. The footer layout's root view must be a TextView, or its cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items.getOrNull(position)) {
            is PostFeedItemUiModel -> (holder as PostFeedItemViewHolder).bind(item)
            is ProgramFeedItemUiModel -> (holder as ProgramFeedItemViewHolder).bind(item)
            is PinnedPostsFooterUiModel -> {
                (holder.itemView as TextView).text = item.text
                holder.itemView.setOnClickListener { listener?.onPinnedPostsFooterClicked() }
            }
            // The loading row has nothing to bind.
            null -> Unit
        }
    }

    /**
     * Holder for layouts that are filled in directly in onBindViewHolder, or not filled in at all.
     */
    private class SimpleViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    /**
     * These values only need to differ from each other; they are used only inside this adapter.
     */
    private companion object {
        const val TYPE_POST = 0
        const val TYPE_PROGRAM = 1
        const val TYPE_PINNED_FOOTER = 2
        const val TYPE_LOADING = 3
    }
}
