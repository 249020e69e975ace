/*
 * Scrollable correction screen for an open-ended answer, showing the question, a status icon and
 * texts, the user's rich-text answer and a list of attachments. The attachment list gets its
 * adapter and bottom spacing once in init. setUiModel then refills every field on each call and
 * hides the answer, the attachments and the description button when their data is absent. The
 * description button opens a dialog through the hosting activity's fragment manager, and the next
 * button's handler comes in separately through the CorrectionDetailView contract.
 */
package com.m360.android.player.courseelements.ui.open.correction.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.OpenendedCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.open.OpenEndedCorrectionUiModel

class OpenEndedCorrectionView(
    context: Context,
) : NestedScrollView(context), CorrectionDetailView {

    /**
     * attachToRoot is true, so the layout's views become children of this scroll view.
     */
    private val binding: OpenendedCorrectionViewBinding =
        OpenendedCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter = Adapter()

    override fun getScrollingView(): ViewGroup = this

    init {
        binding.attachmentsView.adapter = adapter
        binding.attachmentsView.addItemDecoration(
            MarginItemDecoration(
                resources = resources,
                bottomResId = R.dimen.openended_attachments_spacing,
            )
        )
    }

    override fun setNextClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    fun setUiModel(uiModel: OpenEndedCorrectionUiModel) {
        binding.questionView.setText(uiModel.question)
        binding.descriptionMediaButton.visibility =
            if (uiModel.descriptionAndMedia != null) View.VISIBLE else View.GONE
        binding.descriptionMediaButton.setOnClickListener {
            // The !! relies on the button being shown only when descriptionAndMedia is non-null,
            // as set just above.
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        binding.icon.setImageResource(uiModel.logo)
        binding.status.setText(uiModel.status)
        binding.statusExplanation.setText(uiModel.statusSubtitle)
        binding.userAnswerRichTextView.apply {
            visibility = if (uiModel.textAnswer != null) View.VISIBLE else View.GONE
            richText = uiModel.textAnswer
            isDarkMode = true
        }
        binding.attachmentsView.visibility =
            if (uiModel.attachments.isNullOrEmpty()) View.GONE else View.VISIBLE

        // A null attachment list becomes empty, so no items from an earlier model remain in the
        // adapter.
        adapter.attachments = uiModel.attachments ?: emptyList()
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        // When the context is not an AppCompatActivity, for example a wrapped context, the tap
        // does nothing.
        val activity = context as? AppCompatActivity ?: return
        val fm = activity.supportFragmentManager ?: return
        QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fm, null)
    }
}
