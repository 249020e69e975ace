/*
 * Shows a corrected multiple-choice question in a scrolling container: the question text, an
 * optional button that opens its description and media in a dialog, the list of choices, and a
 * next button. The layout is inflated and attached at construction, and init connects the
 * ChoicesAdapter to the list. After that, setUiModel only replaces the content, and
 * setNextClickListener connects the next button.
 */
package com.m360.android.player.courseelements.ui.multiplechoices.correction.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.courseelements.ui.multiplechoices.question.view.ChoicesAdapter
import com.m360.android.player.databinding.MultipleChoicesCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.MultipleChoicesCorrectionUiModel

class MultipleChoicesCorrectionView(context: Context) : NestedScrollView(context), CorrectionDetailView {

    private val adapter = ChoicesAdapter()
    private val binding = MultipleChoicesCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The view returns itself because this NestedScrollView is the container that scrolls.
     */
    override fun getScrollingView(): ViewGroup = this

    init {
        binding.choicesView.adapter = adapter
        // The choice spacing dimension is passed as the bottom margin for each choice row.
        binding.choicesView.addItemDecoration(MarginItemDecoration(resources, bottomDimen = R.dimen.multiplechoices_choice_spacing))
    }

    override fun setNextClickListener(listener: View.OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    fun setUiModel(uiModel: MultipleChoicesCorrectionUiModel) {
        binding.questionView.text = uiModel.question

        // The button is visible only when descriptionAndMedia is non-null, so the non-null
        // assertion in its listener runs only for a model that has one.
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }

        adapter.choices = uiModel.items
        // Every new model refreshes the whole list, with no diff against the previous choices.
        adapter.notifyDataSetChanged()
    }

    /**
     * Nothing is shown when the context is not an AppCompatActivity, because the dialog needs that
     * activity's support fragment manager; the dialog is shown with no tag.
     */
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.let { fragmentManager ->
                QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
            }
    }
}
