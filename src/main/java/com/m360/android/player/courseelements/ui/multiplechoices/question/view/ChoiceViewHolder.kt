/*
 * Binds one multiple-choice option to its inflated layout: the text view shows the choice text and
 * its collapsed state, while the background shows selection and is dimmed when the choice is
 * disabled. Collapse toggles are written back into the Choice, and clicks are wired separately
 * through setOnClickListener.
 */
package com.m360.android.player.courseelements.ui.multiplechoices.question.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.databinding.MultipleChoiceViewBinding
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content.Choice

internal class ChoiceViewHolder(
    private val binding: MultipleChoiceViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(choice: Choice) {
        binding.textView.apply {
            setText(choice.text)
            setCollapsed(choice.isCollapsed)
            setOnCollapseListener { isCollapsed ->
                choice.isCollapsed = isCollapsed
                false
            }
        }
        binding.background.apply {
            isSelected = choice.isSelected
            alpha = if (choice.isDisabled) ALPHA_DISABLED else ALPHA_ENABLED
        }
    }

    fun setOnClickListener(onClickListener: () -> Unit) {
        binding.textView.setOnClickListener { onClickListener.invoke() }
    }

    companion object {

        private const val ALPHA_ENABLED = 1f
        private const val ALPHA_DISABLED = 0.4f

        fun create(parent: ViewGroup): ChoiceViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself.
            return ChoiceViewHolder(MultipleChoiceViewBinding.inflate(inflater, parent, false))
        }
    }
}
