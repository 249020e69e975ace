/*
 * Turns adapter change payloads into custom change animations. At pre-layout, a Boolean payload
 * becomes compact-mode info and ReactionClickedPayload becomes click info. animateChange then
 * calls the matching animation on the holder. Any other change uses DefaultItemAnimator. Updated
 * holders are always reusable, so each change animates the view already shown instead of a swapped
 * copy.
 */
package com.m360.android.design.reactions

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

internal class ReactionsAnimator : DefaultItemAnimator() {

    // Only the first payload decides which custom animation is used
    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
        changeFlags: Int,
        payloads: MutableList<Any>,
    ): ItemHolderInfo {
        if (payloads.isNotEmpty()) {
            return when (val payload = payloads.first()) {
                is Boolean -> CompactModeItemHolderInfo(payload)
                is ReactionClickedPayload -> CustomReactionClickedItemHolderInfo
                else -> super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
            }
        }
        return payloads.find { it is Boolean }?.let {
            CompactModeItemHolderInfo(it as Boolean)
        } ?: super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo,
    ): Boolean {
        // Custom branches return true. A null result falls through to the default change
        // animation.
        return when (preInfo) {
            is CompactModeItemHolderInfo -> animateCompactMode(newHolder, preInfo.isCompactMode)
            is CustomReactionClickedItemHolderInfo -> animateCustomReactionClicked(newHolder)
            else -> null
        } ?: super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    /**
     * Only the cast that matches the holder type runs, so each holder animates itself.
     */
    private fun animateCompactMode(newHolder: RecyclerView.ViewHolder, isCompactMode: Boolean) =
        true.also {
            (newHolder as? PlayerReactionViewHolder)?.animateCompactMode(isCompactMode)
            (newHolder as? PlayerReactionRecapViewHolder)?.animateCompactMode(isCompactMode)
        }

    /**
     * Recap holders match nothing here and get no click animation.
     */
    private fun animateCustomReactionClicked(newHolder: RecyclerView.ViewHolder) =
        true.also {
            (newHolder as? PlayerReactionViewHolder)?.animateClicked()
        }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = true

    /**
     * Carries the new compact-mode value from pre-layout into animateChange.
     */
    private class CompactModeItemHolderInfo(val isCompactMode: Boolean) : ItemHolderInfo()

    private object CustomReactionClickedItemHolderInfo : ItemHolderInfo()
}
