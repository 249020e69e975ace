/*
 * Shows one selectable reaction, either a custom image or a built-in emoji, with a text label
 * under it. In compact mode the label is hidden and its text moves to the root's content
 * description, so accessibility still announces it. That switch happens either at once or through
 * a 500 ms animation that fades the label while the height changes. bind stores the model so that
 * animateClicked can later play a scale and rotate animation before calling back. A reaction that
 * is already selected calls back at once, without the animation.
 */
package com.m360.android.design.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R
import com.m360.android.design.databinding.PlayerReactionViewBinding
import com.m360.android.util.animations.AnimatorBuilder
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType.CONFUSED
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType.LEARNED
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType.LIKE
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType.OUTDATED
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

internal class PlayerReactionViewHolder(
    private val binding: PlayerReactionViewBinding,
    private val onReactionClicked: (ReactionUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the last bound reaction. It stays null until bind runs, and while it is null
     * animateClicked does nothing.
     */
    private var uiModel: ReactionUiModel? = null

    fun setCompactMode(isCompactMode: Boolean) {
        binding.reactionTextView.visibility = if (isCompactMode) GONE else VISIBLE
        // The label's text becomes the content description only while the label is hidden;
        // otherwise the description is cleared.
        binding.root.contentDescription = if (isCompactMode) binding.reactionTextView.text else null

        binding.root.layoutParams.apply {
            height = getItemViewHeight(binding.root.resources, isCompactMode)
            binding.root.layoutParams = this
        }
    }

    fun animateCompactMode(isCompactMode: Boolean) {
        val endHeight = getItemViewHeight(binding.root.resources, isCompactMode)
        ValueAnimator.ofInt(binding.root.measuredHeight, endHeight).apply {
            doOnStart {
                // The label is made visible at the start so it can fade out in either direction.
                binding.reactionTextView.visibility = VISIBLE
            }
            addUpdateListener {
                updateCompactModeFrame(
                    isCompactMode,
                    this,
                    binding,
                    it
                )
            }
            doOnEnd {
                // The final visibility and description are applied only at the end, so they match
                // the non-animated setCompactMode result.
                binding.reactionTextView.visibility = if (isCompactMode) GONE else VISIBLE
                binding.root.contentDescription = if (isCompactMode) binding.reactionTextView.text else null
            }
            duration = 500
            start()
        }
    }

    private fun updateCompactModeFrame(
        isCompactMode: Boolean,
        animator: ValueAnimator,
        binding: PlayerReactionViewBinding,
        animation: ValueAnimator
    ) {
        // Both animator arguments are the same object. When compacting at fraction 0.25, the alpha
        // is 0.75; when expanding, the alpha equals the fraction.
        binding.reactionTextView.alpha = if (isCompactMode) 1 - animation.animatedFraction else animator.animatedFraction
        binding.root.layoutParams.apply {
            height = animation.animatedValue as Int
            binding.root.layoutParams = this
        }
        binding.root.requestLayout()
    }

    fun animateClicked() {
        // The model is copied into a local value, so the callback reports the reaction that was
        // clicked even if the holder is rebound during the animation.
        val uiModel = uiModel ?: return
        val view = getImageView(uiModel)
        if (uiModel.isSelected) {
            onReactionClicked.invoke(uiModel)
        } else {
            AnimatorSet().apply {
                // Two 400 ms steps: the image grows to 1.5x while tilting to -45°, then returns to
                // normal. The callback fires after about 800 ms.
                playSequentially(
                    AnimatorBuilder.builder(view)
                        .duration(400)
                        .scale(1.5f)
                        .rotation(-45f)
                        .build(),
                    AnimatorBuilder.builder(view)
                        .duration(400)
                        .scale(1f)
                        .rotation(0f)
                        .build()
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) {
                        onReactionClicked.invoke(uiModel)
                    }
                })
            }.start()
        }
    }

    /**
     * Picks the image view whose visibility bind has set, which is the custom one whenever a
     * custom image exists.
     */
    private fun getImageView(uiModel: ReactionUiModel): ImageView =
        if (uiModel.customReactionImage != null) binding.customEmojiView else binding.emojiReactionView

    fun bind(
        reaction: ReactionUiModel
    ) {
        uiModel = reaction
        reaction.customReactionImage?.let {
            it.showInto(binding.customEmojiView)
            binding.customEmojiView.visibility = VISIBLE
            binding.emojiReactionView.visibility = GONE
        } ?: run {
            binding.emojiReactionView.setImageResource(Drawables.getRes(reaction.reactionType.drawableId))
            binding.customEmojiView.visibility = GONE
            binding.emojiReactionView.visibility = VISIBLE
        }
        binding.reactionTextView.text = Strings.get(reaction.reactionType.textId)
        binding.root.isSelected = reaction.isSelected
        // Each reaction type gets a fixed view id, so the same type keeps the same id whatever
        // holder it is bound to.
        binding.root.id = viewId(reaction.reactionType)
    }

    /**
     * The when is exhaustive over the four types; any new type needs its own branch here before
     * this compiles.
     */
    private fun viewId(reactionType: ReactionViewType) =
        when (reactionType) {
            LEARNED -> R.id.reactionLearned
            LIKE -> R.id.reactionLike
            OUTDATED -> R.id.reactionOutdated
            CONFUSED -> R.id.reactionConfused
        }

    companion object {
        /**
         * The binding is inflated without attaching to the parent, and the click callback is
         * passed to the holder it creates.
         */
        fun create(
            parent: ViewGroup,
            onReactionClicked: (ReactionUiModel) -> Unit
        ): PlayerReactionViewHolder =
            PlayerReactionViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).let { PlayerReactionViewHolder(it, onReactionClicked) }
    }
}
