/*
 * Shows the correction of a fill-the-gaps question: the question text, an optional
 * description-and-media button, and the gap text rendered as spans. setUiModel hands
 * uiModel.fillTheGaps to a FillTheGapsSpanBuilder and puts the result in fillTheGapsView. That
 * builder is built once from a FillTheGapsCorrectionSpanProvider with the ftb_line_spacing
 * dimension. Bottom padding equal to the reaction bar height keeps room for that bar. The caller
 * wires the next button through CorrectionDetailView.
 */
package com.m360.android.player.courseelements.ui.fillthegaps.correction.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.m360.android.design.fillthegaps.FillTheGapsSpanBuilder
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionDetailView
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.FillTheGapsCorrectionViewBinding
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.FillTheGapsCorrectionUiModel

class FillTheGapsCorrectionView(context: Context) : ConstraintLayout(context),
    CorrectionDetailView {
    
    private var scrollingView: ViewGroup? = null
    
    private val binding: FillTheGapsCorrectionViewBinding =
        FillTheGapsCorrectionViewBinding.inflate(LayoutInflater.from(context), this)
    
    init {
        // Sets reaction bar height to bottom padding
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.player_reaction_bar_height)
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        clipToPadding = false
    }
    
    /**
     * Lazy, so the builder and its provider are created on the first setUiModel call and reused
     * for every later model.
     */
    private val spanBuilder by lazy {
        // getDimension returns the line spacing in pixels as an unrounded float, unlike the
        // getDimensionPixelSize used for the padding.
        val spanProvider = FillTheGapsCorrectionSpanProvider(
            context,
            resources.getDimension(R.dimen.ftb_line_spacing)
        )
        FillTheGapsSpanBuilder(spanProvider)
    }
    
    override fun getScrollingView(): ViewGroup? = scrollingView
    
    override fun setNextClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }
    
    fun setUiModel(uiModel: FillTheGapsCorrectionUiModel) {
        with(binding) {
            questionView.text = uiModel.question
            
            // Description and media
            descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
            descriptionMediaButton.setOnClickListener {
                // The button is hidden when descriptionAndMedia is null, so the !! relies on that.
                // Each setUiModel call swaps in a handler bound to the new model.
                showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
            }
            
            // FillTheGaps display
            val fillTheGapsText = spanBuilder.build(uiModel.fillTheGaps)
            fillTheGapsView.text = fillTheGapsText
        }
    }
    
    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        val activity = context as? AppCompatActivity
        // A context that is not an AppCompatActivity makes the cast null, and the click then does
        // nothing.
        activity?.supportFragmentManager?.let { fragmentManager ->
            QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(fragmentManager, null)
        }
    }
}
