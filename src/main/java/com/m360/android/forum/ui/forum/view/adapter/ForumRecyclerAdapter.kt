/*
 * Holds the forum rows and the selected post id. setItems diffs the new list against the old one
 * with DiffUtil, so only changed rows are rebound. setSelectedPostId rebinds every row so each can
 * be dimmed or not. Each row's model class picks a view type and holder. onBindViewHolder binds
 * the row, then applies its selection state. Listener merges the listeners of the post, reply and
 * reply-row holders and adds the context click.
 */
package com.m360.android.forum.ui.forum.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.forum.ui.forum.view.viewholder.CollapsedRepliesViewHolder
import com.m360.android.forum.ui.forum.view.viewholder.CourseElementContextViewHolder
import com.m360.android.forum.ui.forum.view.viewholder.ForumViewHolder
import com.m360.android.forum.ui.forum.view.viewholder.OpenRepliesViewHolder
import com.m360.android.forum.ui.forum.view.viewholder.PostViewHolder
import com.m360.android.forum.ui.forum.view.viewholder.ReplyViewHolder
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.util.Id

/**
 * Rows of a forum: the optional course element context, then each post followed by its replies and
 * the rows that open hidden replies. When a post is selected (reply mode), every row that does not
 * belong to that post is dimmed.
 */
class ForumRecyclerAdapter(private val listener: Listener) : RecyclerView.Adapter<ForumViewHolder>() {

    private var items: List<ForumItemUiModel> = listOf()
    /**
     * Null means no selected post, and then no row is dimmed.
     */
    private var selectedPostId: Id<Post>? = null

    fun setItems(items: List<ForumItemUiModel>) {
        val old = this.items
        this.items = items
        // The first post index is kept for both lists because binding hides the divider on the
        // first post. A post that becomes or stops being first must rebind even when its model is
        // equal.
        val oldFirstPost = old.indexOfFirst { it is ForumItemUiModel.Post }
        val newFirstPost = items.indexOfFirst { it is ForumItemUiModel.Post }
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            // Rows match when they have the same class and an equal id; the class check keeps rows
            // of different types with the same id apart.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o = old[oldItemPosition]
                val n = items[newItemPosition]
                return o::class == n::class && o.id == n.id
            }

            // Example: old [Post A, Post B], new [Post B]. B moves from index 1 to 0 and becomes
            // the first post, so its contents count as changed and its divider is hidden on
            // rebind.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                old[oldItemPosition] == items[newItemPosition] &&
                    (oldItemPosition == oldFirstPost) == (newItemPosition == newFirstPost)
        }).dispatchUpdatesTo(this)
    }

    /**
     * An unchanged id returns early and avoids rebinding every row.
     */
    fun setSelectedPostId(postId: Id<Post>?) {
        if (selectedPostId == postId) return
        selectedPostId = postId
        // Selection can change the look of every row, so the whole range is marked changed instead
        // of diffed.
        notifyItemRangeChanged(0, items.size)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is ForumItemUiModel.Context -> TYPE_CONTEXT
        is ForumItemUiModel.Post -> TYPE_POST
        is ForumItemUiModel.Reply -> TYPE_REPLY
        is ForumItemUiModel.CollapsedNextReplies -> TYPE_NEXT
        is ForumItemUiModel.CollapsedPreviousReplies -> TYPE_PREVIOUS
        is ForumItemUiModel.OpenReplies -> TYPE_OPEN_REPLIES
    }

    /**
     * The two collapsed-reply types share one holder class; onBindViewHolder picks bindNext or
     * bindPrevious from the item. The else branch covers TYPE_OPEN_REPLIES.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumViewHolder = when (viewType) {
        TYPE_CONTEXT -> CourseElementContextViewHolder.create(parent) { listener.onCourseElementContextClick() }
        TYPE_POST -> PostViewHolder.create(parent, listener)
        TYPE_REPLY -> ReplyViewHolder.create(parent, listener)
        TYPE_NEXT, TYPE_PREVIOUS -> CollapsedRepliesViewHolder.create(parent, listener)
        else -> OpenRepliesViewHolder.create(parent, listener)
    }

    override fun onBindViewHolder(holder: ForumViewHolder, position: Int) {
        // The casts below hold because getItemViewType chose each holder from the same item's
        // class.
        val item = items[position]
        when (holder) {
            is CourseElementContextViewHolder -> holder.bind((item as ForumItemUiModel.Context).contextUiModel)
            is PostViewHolder -> {
                holder.bind(item as ForumItemUiModel.Post)
                // The divider separates threads: it is hidden on the first post of the list.
                holder.isDividerVisible = items.subList(0, position).any { it is ForumItemUiModel.Post }
            }
            is ReplyViewHolder -> holder.bind(item as ForumItemUiModel.Reply)
            is CollapsedRepliesViewHolder -> when (item) {
                is ForumItemUiModel.CollapsedNextReplies -> holder.bindNext(item)
                is ForumItemUiModel.CollapsedPreviousReplies -> holder.bindPrevious(item)
                else -> Unit
            }
            is OpenRepliesViewHolder -> holder.bind(item as ForumItemUiModel.OpenReplies)
        }
        // Selection is applied on every bind, so a reused holder never keeps the dim state of its
        // previous row.
        holder.setSelected(isSelected(item))
    }

    private fun isSelected(item: ForumItemUiModel): Boolean {
        // With a post selected, the context row is always dimmed. Any other row stays bright only
        // if its id or postId equals the selection.
        val selected = selectedPostId ?: return true
        return when (item) {
            is ForumItemUiModel.Context -> false
            is ForumItemUiModel.Post -> item.id == selected
            is ForumItemUiModel.Reply -> item.postId == selected
            is ForumItemUiModel.CollapsedNextReplies -> item.postId == selected
            is ForumItemUiModel.CollapsedPreviousReplies -> item.postId == selected
            is ForumItemUiModel.OpenReplies -> item.postId == selected
        }
    }

    interface Listener :
        PostViewHolder.Listener,
        ReplyViewHolder.Listener,
        CollapsedRepliesViewHolder.Listener,
        OpenRepliesViewHolder.Listener {

        fun onCourseElementContextClick()
    }

    /**
     * These values are the view types that onCreateViewHolder maps back to holders, so each must
     * be distinct.
     */
    private companion object {
        const val TYPE_CONTEXT = 0
        const val TYPE_POST = 1
        const val TYPE_REPLY = 2
        const val TYPE_NEXT = 3
        const val TYPE_PREVIOUS = 4
        const val TYPE_OPEN_REPLIES = 5
    }
}
