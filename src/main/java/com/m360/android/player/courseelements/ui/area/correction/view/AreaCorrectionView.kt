/*
 * Shows the correction of an area question. A ConstraintLayout inflates its binding, reserves
 * bottom space for the reaction bar, and fills the question text, an optional
 * description-and-media button and the area image from an AreaCorrectionUiModel. The caller wires
 * the next button through CorrectionDetailView and calls setUiModel with each model. Each call
 * replaces the button's click handler. A click opens QuestionDescriptionDialog through the hosting
 * activity's fragment manager.
 */
package com.m360.android.player.courseelements.ui.area.correction.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.AreaCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.area.correction.presenter.AreaCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

class AreaCorrectionView(context: Context) : ConstraintLayout(context),
    CorrectionDetailView {
    
    private var scrollingView: ViewGroup? = null
    
    private val binding: AreaCorrectionViewBinding =
        AreaCorrectionViewBinding.inflate(LayoutInflater.from(context), this)
    
    init {
        // Sets reaction bar height to bottom padding
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.player_reaction_bar_height)
        // Only the bottom padding changes. With clipToPadding false, children still draw into that
        // strip instead of being clipped at its edge.
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        clipToPadding = false
    }
    
    override fun getScrollingView(): ViewGroup? = scrollingView
    
    override fun setNextClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }
    
    fun setUiModel(uiModel: AreaCorrectionUiModel) {
        with(binding) {
            questionView.text = uiModel.question
            
            // Description and media
            descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
            // The button is visible only when descriptionAndMedia is non-null, which is what the
            // !! relies on.
            descriptionMediaButton.setOnClickListener {
                showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
            }
            
            // Image and areas
            areaImageView.setAreaImage(uiModel.image)
        }
    }
    
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        // If the context is not an AppCompatActivity, for example a wrapper around one, the cast
        // gives null and no dialog opens.
        val activity = context as? AppCompatActivity
        activity?.supportFragmentManager?.let { fragmentManager ->
            QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
        }
    }
}
