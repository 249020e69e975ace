/*
 * Shows the correction of a bongo question inside a NestedScrollView. It fills the question text
 * and an optional description-and-media button from a BongoCorrectionUiModel. The view scrolls by
 * itself, so it reports itself as the scrolling view. The caller wires the next button through
 * CorrectionDetailView, and each setUiModel call replaces the description button's click handler.
 */
package com.m360.android.player.courseelements.ui.bongo.correction.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.BongoCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.bongo.correction.BongoCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

class BongoCorrectionView(context: Context) : NestedScrollView(context),
    CorrectionDetailView {
    
    private val binding: BongoCorrectionViewBinding =
        BongoCorrectionViewBinding.inflate(LayoutInflater.from(context), this, true)
    
    override fun getScrollingView(): ViewGroup = this
    
    override fun setNextClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }
    
    fun setUiModel(uiModel: BongoCorrectionUiModel) {
        with(binding) {
            questionView.text = uiModel.question
            
            // Description and media
            descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
            descriptionMediaButton.setOnClickListener {
                // The button is hidden when descriptionAndMedia is null, which is what the !!
                // relies on.
                showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
            }
        }
    }
    
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        // A context that is not an AppCompatActivity makes the cast null, and the click then does
        // nothing.
        val activity = context as? AppCompatActivity
        activity?.supportFragmentManager?.let { fragmentManager ->
            QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
        }
    }
}
