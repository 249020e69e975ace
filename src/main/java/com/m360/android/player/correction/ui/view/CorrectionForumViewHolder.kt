/*
 * Builds and fills the first correction page: create inflates the binding, the constructor wires
 * the rich-text and forum-highlight listeners once, and bind repaints the background, title,
 * explanation and highlights for each correction. The expanded or collapsed state lives in the
 * SeeMoreToggler, which is only set up after the page's first layout; collapseCorrection lets the
 * owner reset that state from outside.
 */
package com.m360.android.player.correction.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.design.toColorInt
import com.m360.android.player.databinding.CorrectionForumViewBinding
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.player.correction.ui.CorrectionUiModel

/**
 * First page of the correction: the verdict, the explanation (collapsed to a preview until "see
 * more" is clicked) and the forum highlights of the element.
 */
internal class CorrectionForumViewHolder(
    private val binding: CorrectionForumViewBinding,
    forumHighlightClickListener: ForumHighlightsView.ClickListener,
    richTextClickListener: RichTextViewOnClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built from the same binding as the page, so it acts on the very views that bind fills.
     */
    private val seeMoreToggler = SeeMoreToggler(binding)

    init {
        binding.correctionView.onClickListener = richTextClickListener
        binding.forumHighlightsView.setClickListener(forumHighlightClickListener)
        // The toggler measures the page, so it is set up once the page is laid out.
        binding.root.doOnLayout { seeMoreToggler.init() }
    }

    /**
     * Bind leaves the toggler alone, so an expanded explanation stays expanded across rebinds
     * until collapseCorrection is called.
     */
    fun bind(correction: CorrectionUiModel.Content, forumHighlight: ForumHighlightsUiModel) {
        val context = binding.root.context
        binding.root.setBackgroundResource(correction.backgroundId)
        binding.titleView.text = correction.titleString
        // The title colour is a shared model colour and needs this page's context to become an
        // Android colour int.
        binding.titleView.setTextColor(correction.titleColor.toColorInt(context))
        binding.correctionView.richText = correction.explanation
        binding.forumHighlightsView.setUiModel(forumHighlight)
    }

    fun collapseCorrection() {
        seeMoreToggler.isExpanded = false
    }

    companion object {
        fun create(
            parent: ViewGroup,
            forumHighlightClickListener: ForumHighlightsView.ClickListener,
            richTextClickListener: RichTextViewOnClickListener,
        ): CorrectionForumViewHolder {
            val binding = CorrectionForumViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CorrectionForumViewHolder(binding, forumHighlightClickListener, richTextClickListener)
        }
    }
}
