/*
 * Scrolls as a whole and plugs into the correction screen through CorrectionDetailView, which
 * takes the scrolling view and the next button's listener. setUiModel fills every text from the
 * model each time it is called: the question, the learner's and the right order turned into spans
 * by toColoredIndexes, the correction title and a numbered list of items. The description button
 * appears only when the model has a description and media, and opens them in a dialog on the
 * hosting activity.
 */
package com.m360.android.player.courseelements.ui.order.correction.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.m360.android.design.toColorInt
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.OrderCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.order.correction.OrderCorrectionUiModel

/**
 * Correction body of an order question: the learner's order and the right one as coloured item
 * numbers, then the numbered items.
 */
class OrderCorrectionView(context: Context) : NestedScrollView(context), CorrectionDetailView {

    private val binding = OrderCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getScrollingView(): ViewGroup = this

    override fun setNextClickListener(listener: View.OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    fun setUiModel(uiModel: OrderCorrectionUiModel) {
        binding.questionView.text = uiModel.question
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        binding.userOrderView.text = uiModel.userOrderText.toColoredIndexes()
        binding.correctionTitleView.text = uiModel.correctionTitle
        binding.correctionOrderView.text = uiModel.correctionOrderText.toColoredIndexes()
        // Items are labelled by displayedIndex, not their list position, each on its own line,
        // e.g. "2. text".
        binding.itemsView.text = uiModel.items.joinToString("\n") { "${it.displayedIndex}. ${it.text}" }
    }

    /**
     * Each index gets its own colour span, with two spaces between indexes and none at the ends;
     * e.g. indexes 3, 1, 2 give "3  1  2" with three spans.
     */
    private fun List<OrderCorrectionUiModel.ColoredItem>.toColoredIndexes(): CharSequence {
        val builder = SpannableStringBuilder()
        forEachIndexed { position, item ->
            if (position > 0) builder.append("  ")
            builder.inSpans(ForegroundColorSpan(item.color.toColorInt(context))) { append(item.index.toString()) }
        }
        return builder
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.let { fragmentManager ->
                QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
            }
    }
}
