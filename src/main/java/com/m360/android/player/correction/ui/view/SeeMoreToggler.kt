/*
 * Switches the correction forum view between a collapsed preview and an expanded view, with a tap
 * on the read-more view flipping isExpanded. init must run before isExpanded changes, because
 * setState uses both lateinit constraint sets. Every change updates the label, the description
 * alpha, the animated constraints, the root height and the scroll flags, in that order.
 */
package com.m360.android.player.correction.ui.view

import android.transition.TransitionManager
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

import com.m360.android.player.R
import com.m360.android.player.databinding.CorrectionForumViewBinding

internal class SeeMoreToggler(
    private val binding: CorrectionForumViewBinding,
) {

    private lateinit var collapsedConstraintSet: ConstraintSet
    private lateinit var expandedConstraintSet: ConstraintSet

    /**
     * Assigning the current value does nothing, which avoids starting a transition for no change.
     */
    var isExpanded = false
        set(value) {
            if (field != value) {
                field = value
                setState()
            }
        }

    fun init() {
        binding.readMoreView.setOnClickListener { isExpanded = !isExpanded }
        val resources = binding.rootView.resources
        // Captures the root's current constraints as the collapsed layout.
        collapsedConstraintSet = ConstraintSet().also { it.clone(binding.rootView) }
        expandedConstraintSet = ConstraintSet().also {
            it.clone(binding.rootView)
            val h = resources.getDimensionPixelSize(R.dimen.correction_expanded_margin_bottom)
            // The expanded container height comes from the root's height when init runs, so the
            // root should already be measured. For example, a 1000 px root with a 48 px margin
            // gives a 952 px container.
            val height = binding.rootView.height - h
            it.constrainHeight(R.id.correctionContainer, height)
        }
        // Applies the initial collapsed state once both sets exist.
        setState()
    }

    private fun setState() {
        binding.apply {
            readMoreView.text = getText()
            correctionView.alpha = getDescriptionAlpha()
            setCorrectionConstraints(this)
            // Reassigning layoutParams makes the root lay out again. Expanded wraps its content,
            // and collapsed fills the parent.
            root.layoutParams = root.layoutParams.also {
                it.height = if (isExpanded) FrameLayout.LayoutParams.WRAP_CONTENT
                else FrameLayout.LayoutParams.MATCH_PARENT
            }
            setScrollState(binding)
        }
    }

    private fun setCorrectionConstraints(binding: CorrectionForumViewBinding) {
        // Starting the delayed transition before applyTo animates the constraint change instead of
        // jumping to it.
        TransitionManager.beginDelayedTransition(binding.rootView)
        (if (isExpanded) expandedConstraintSet else collapsedConstraintSet).applyTo(binding.rootView)
    }

    private fun setScrollState(binding: CorrectionForumViewBinding) {
        // Scrolling and the scroll bar are enabled only while expanded, so the collapsed preview
        // does not scroll.
        binding.correctionScrollView.isNestedScrollingEnabled = isExpanded
        binding.correctionScrollView.isVerticalScrollBarEnabled = isExpanded
    }

    private fun getText(): String {
        val resources = binding.root.resources
        // The collapsed label puts an ellipsis line above the see-more text.
        return if (isExpanded) resources.getString(R.string.action_see_less)
        else "...\n${resources.getString(R.string.action_see_more)}"
    }

    private fun getDescriptionAlpha() =
        if (isExpanded) ALPHA_FOCUSED
        else ALPHA_NON_FOCUSED

    companion object {
        private const val ALPHA_NON_FOCUSED = 0.4f
        private const val ALPHA_FOCUSED = 1f
    }
}
