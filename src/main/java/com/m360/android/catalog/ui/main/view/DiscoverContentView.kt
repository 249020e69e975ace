package com.m360.android.catalog.ui.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.android.design.training.TrainingViewHolder
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.SlideUiModel
import com.m360.mobile.design.TrainingUiModel

/**
 * The online discover content: a vertical list of sections (titles, carousels, training rows and
 * pagers) drawn by [DiscoverContentAdapter].
 */
class DiscoverContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    interface Listener : TrainingViewHolder.Listener {
        fun onTrainingFavoriteClick(trainingUiModel: TrainingUiModel)
        fun onDiscoverMoreClick(section: DiscoverSectionUiModel.Trainings)
        fun onSlideClick(slide: SlideUiModel)
    }

    private val contentAdapter = DiscoverContentAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = contentAdapter
    }

    fun setListener(listener: Listener?) {
        contentAdapter.listener = listener
    }

    fun setUseBigItems(useBigItems: Boolean) {
        contentAdapter.useBigItems = useBigItems
    }

    fun setContent(sections: List<DiscoverSectionUiModel>) {
        contentAdapter.setSections(sections)
    }
}

/**
 * Forwards a click on a single training row to the discover listener.
 */
internal class CatalogTrainingListener(
    private val listener: DiscoverContentView.Listener,
) : TrainingViewHolder.Listener {
    override fun onTrainingClick(trainingUiModel: TrainingUiModel) = listener.onTrainingClick(trainingUiModel)
}

/**
 * Forwards clicks inside a trainings section; the "discover more" card opens that [section].
 */
internal class DiscoverSectionListener(
    private val section: DiscoverSectionUiModel.Trainings,
    private val listener: DiscoverContentView.Listener,
) : TrainingAdapter.Listener {
    override fun onTrainingClick(trainingUiModel: TrainingUiModel) = listener.onTrainingClick(trainingUiModel)

    override fun onTrainingDiscoverClick(discoverUiModel: TrainingDiscoverUiModel) = listener.onDiscoverMoreClick(section)
}
