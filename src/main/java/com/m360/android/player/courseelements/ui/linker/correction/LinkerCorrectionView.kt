/*
 * Scrolls as a whole and plugs into the correction screen through CorrectionDetailView, which also
 * takes the next button's listener. setUiModel fills the question and rebuilds the link rows from
 * scratch: one coloured TextView per left item, plus one more under each wrong link showing the
 * right item. The description button is visible only when the model has a description and media,
 * and opens them as a dialog on the hosting activity.
 */
package com.m360.android.player.courseelements.ui.linker.correction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.m360.android.design.toColorInt
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.LinkerCorrectionViewBinding
import com.m360.mobile.design.Colors
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.linker.correction.LinkerCorrectionUiModel

/**
 * Correction body of a linker question: one row per left item with the right item the learner
 * linked to it, coloured by correctness, and the right item under each wrong link.
 */
class LinkerCorrectionView(context: Context) : NestedScrollView(context), CorrectionDetailView {

    private val binding = LinkerCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getScrollingView(): ViewGroup = this

    override fun setNextClickListener(listener: View.OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    fun setUiModel(uiModel: LinkerCorrectionUiModel) {
        binding.questionView.text = uiModel.question
        // Visibility follows descriptionAndMedia, which is what the click handler below relies on
        // when it reads it.
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        // Rows are cleared first so calling setUiModel again replaces them instead of appending.
        binding.itemsView.removeAllViews()
        uiModel.items.forEach { item ->
            val color = if (item.isCorrect) Colors.correctAnswer else Colors.wrongAnswer
            binding.itemsView.addView(TextView(context).apply {
                // A left item with no right item chosen still gets a row, with an empty string in
                // place of the answer.
                text = resources.getString(R.string.correction_your_link, item.left, item.userRight.orEmpty())
                setTextColor(color.toColorInt(context))
            })
            if (!item.isCorrect) {
                binding.itemsView.addView(TextView(context).apply {
                    text = resources.getString(R.string.correction_right_link, item.correctRight)
                })
            }
        }
    }

    /**
     * Nothing is shown when the context is not an AppCompatActivity.
     */
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.let { fragmentManager ->
                QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
            }
    }
}
