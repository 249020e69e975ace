/*
 * Shows a recap row for player reactions: up to four emoji slots and the total reaction count. Its
 * height either jumps straight to the compact or full size, or animates there over 500 ms. In both
 * cases the target height comes from getItemViewHeight. bind expects one ReactionUiModel per emoji
 * slot, in slot order.
 */
package com.m360.android.design.reactions

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.databinding.PlayerReactionRecapViewBinding
import com.m360.android.util.extensions.currentLocale
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionUiModel
import java.text.NumberFormat

internal class PlayerReactionRecapViewHolder(
    private val binding: PlayerReactionRecapViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setCompactMode(isCompactMode: Boolean) {
        binding.root.layoutParams.apply {
            height = getItemViewHeight(binding.root.resources, isCompactMode)
            binding.root.layoutParams = this
        }
    }

    fun animateCompactMode(isCompactMode: Boolean) {
        val endHeight = getItemViewHeight(binding.root.resources, isCompactMode)
        // The animation starts from the current measured height, so it continues smoothly from
        // whatever height the row last had.
        ValueAnimator.ofInt((binding.root.measuredHeight), endHeight).apply {
            addUpdateListener {
                binding.root.layoutParams.apply {
                    height = animatedValue as Int
                    // Assigning the layout params back is what applies the new height on each
                    // frame.
                    binding.root.layoutParams = this
                }
                binding.root.requestLayout()
            }
            duration = 500
            start()
        }
    }

    fun bind(
        reactions: List<ReactionUiModel>
    ) {
        // Slot i shows reactions[i], so the list needs at least four entries. A slot is hidden
        // when its count is zero.
        listOf(
            binding.emoji1View,
            binding.emoji2View,
            binding.emoji3View,
            binding.emoji4View
        ).forEachIndexed { index, view ->
            reactions[index].let { uiModel ->
                view.visibility = if (uiModel.reactionsCount > 0) VISIBLE else GONE
                // Only custom images are loaded here; a slot with no custom image keeps whatever
                // its view already shows.
                uiModel.customReactionImage?.showInto(view)
            }
        }

        // The total is formatted with the device locale's grouping, for example 1234 becomes
        // "1,234" in an English locale.
        binding.countView.text = NumberFormat
            .getInstance(binding.countView.context.resources.configuration.currentLocale)
            .format(reactions.sumOf { it.reactionsCount })
    }

    companion object {
        fun create(parent: ViewGroup): PlayerReactionRecapViewHolder =
            PlayerReactionRecapViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).let { PlayerReactionRecapViewHolder(it) }
    }
}
