/*
 * Shows one correction inside a RecyclerView item by building a body view that fits the
 * correction's body model. The create factory inflates the item layout and passes in a next-click
 * listener and a scroll initialiser. bind then builds a new body view from the matching
 * CorrectionUiModel type and places it in the body container. If the view implements
 * CorrectionDetailView, bind also gives it the listener and passes its scrolling container to
 * scrollInit.
 */
package com.m360.android.player.correction.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.courseelements.ui.area.correction.view.AreaCorrectionView
import com.m360.android.player.courseelements.ui.bongo.correction.view.BongoCorrectionView
import com.m360.android.player.courseelements.ui.fillthegaps.correction.view.FillTheGapsCorrectionView
import com.m360.android.player.courseelements.ui.linker.correction.LinkerCorrectionView
import com.m360.android.player.courseelements.ui.multiplechoices.correction.view.MultipleChoicesCorrectionView
import com.m360.android.player.courseelements.ui.open.correction.view.OpenEndedCorrectionView
import com.m360.android.player.courseelements.ui.order.correction.view.OrderCorrectionView
import com.m360.android.player.courseelements.ui.truefalse.correction.view.TrueFalseCorrectionView
import com.m360.android.player.databinding.CorrectionDetailViewBinding
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.area.correction.presenter.AreaCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.bongo.correction.BongoCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.FillTheGapsCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.linker.correction.LinkerCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.MultipleChoicesCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.open.OpenEndedCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.order.correction.OrderCorrectionUiModel
import com.m360.mobile.player.courseelements.ui.truefalse.correction.TrueFalseCorrectionUiModel

internal class CorrectionDetailViewHolder(
    private val binding: CorrectionDetailViewBinding,
    private val nextClickListener: View.OnClickListener,
    private val scrollInit: (ViewGroup) -> Unit,
) : RecyclerView.ViewHolder(
    binding.root
) {
    companion object {
        /**
         * The layout is inflated with attachToRoot false because the RecyclerView adds the item
         * view itself.
         */
        fun create(
            parent: ViewGroup,
            nextClickListener: View.OnClickListener,
            scrollInit: (ViewGroup) -> Unit,
        ): CorrectionDetailViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = CorrectionDetailViewBinding.inflate(layoutInflater, parent, false)
            return CorrectionDetailViewHolder(binding, nextClickListener, scrollInit)
        }
    }

    /**
     * A new body view is built on every bind, not reused. The container is cleared before the new
     * view is added, so a recycled holder never shows an old correction under the new one.
     */
    fun bind(correction: CorrectionUiModel.Content) {
        val context = binding.root.context
        val bodyView = createView(context, correction.bodyUiModel)
        binding.correctionBodyContainer.removeAllViews()
        (bodyView as? CorrectionDetailView)?.apply {
            setNextClickListener(nextClickListener)
            getScrollingView()?.let { scrollView ->
                scrollInit(scrollView)
            }
        }
        binding.correctionBodyContainer.addView(bodyView)
    }

    /**
     * Each branch builds the view and then hands it its model through setUiModel. Any body model
     * type not listed here throws IllegalArgumentException, so bind fails for that item.
     */
    private fun createView(context: Context, body: CorrectionUiModel.BodyUiModel): View = when (body) {
        is TrueFalseCorrectionUiModel -> TrueFalseCorrectionView(context).apply { setUiModel(body) }
        is MultipleChoicesCorrectionUiModel -> MultipleChoicesCorrectionView(context).apply { setUiModel(body) }
        is FillTheGapsCorrectionUiModel -> FillTheGapsCorrectionView(context).apply { setUiModel(body) }
        is OrderCorrectionUiModel -> OrderCorrectionView(context).apply { setUiModel(body) }
        is LinkerCorrectionUiModel -> LinkerCorrectionView(context).apply { setUiModel(body) }
        is AreaCorrectionUiModel -> AreaCorrectionView(context).apply { setUiModel(body) }
        is OpenEndedCorrectionUiModel -> OpenEndedCorrectionView(context).apply { setUiModel(body) }
        is BongoCorrectionUiModel -> BongoCorrectionView(context).apply { setUiModel(body) }
        else -> throw IllegalArgumentException("Unsupported correction $body")
    }
}
