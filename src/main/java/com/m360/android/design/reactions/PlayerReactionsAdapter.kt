/*
 * Shows one item per reaction, followed by a single recap item when any reaction count is above
 * zero. The recap is bound with the whole list. Replacing the list rebinds everything. A
 * compact-mode change instead sends its Boolean value as a change payload to every item. A tap on
 * a reaction item sends ReactionClickedPayload for that position. ReactionsAnimator turns both
 * payloads into custom animations.
 */
package com.m360.android.design.reactions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.design.reactions.PlayerReactionsUiModel

internal class PlayerReactionsAdapter(
    private val onReactionClick: (PlayerReactionsUiModel.ReactionUiModel) -> Unit,
    private val onReactionRecapClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var reactions: List<PlayerReactionsUiModel.ReactionUiModel>? = null

    var isCompactMode: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            // The Boolean payload lets ReactionsAnimator build a CompactModeItemHolderInfo and
            // animate the existing views rather than rebinding them.
            notifyItemRangeChanged(0, itemCount, value)
        }

    fun getReactions(): List<PlayerReactionsUiModel.ReactionUiModel>? {
        return reactions
    }

    fun setReactions(value: List<PlayerReactionsUiModel.ReactionUiModel>?) {
        reactions = value
        notifyDataSetChanged()
    }

    // One extra recap item is shown once at least one reaction has been made
    override fun getItemCount(): Int {
        // For example, three reactions with one count above zero give 4 items. If every count is
        // zero there are 3 items, and a null list gives 0.
        return reactions?.run { size + if (hasReactions()) 1 else 0 } ?: 0
    }

    private fun List<PlayerReactionsUiModel.ReactionUiModel>.hasReactions(): Boolean {
        return any { it.reactionsCount > 0 }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the list size is the recap. With three reactions, position 3 is
        // the recap.
        return if (position >= reactions?.size ?: 0) VIEW_TYPE_RECAP else VIEW_TYPE_REACTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_REACTION) {
            // New holders take the current mode, because the range notification only reaches items
            // that already exist.
            PlayerReactionViewHolder.create(parent, onReactionClick).apply { setCompactMode(this@PlayerReactionsAdapter.isCompactMode) }
        } else {
            PlayerReactionRecapViewHolder.create(parent).apply { setCompactMode(this@PlayerReactionsAdapter.isCompactMode) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlayerReactionViewHolder -> holder.bind(reactions!![position]).also {
                holder.itemView.setOnClickListener {
                    // This sends the payload only; ReactionsAnimator picks it up and runs the
                    // holder's click animation.
                    notifyItemChanged(position, ReactionClickedPayload)
                }
            }

            is PlayerReactionRecapViewHolder -> holder.bind(reactions!!).also { holder.itemView.setOnClickListener { onReactionRecapClick() } }
        }
    }

    companion object {
        private const val VIEW_TYPE_REACTION = 0
        private const val VIEW_TYPE_RECAP = 1
    }
}
