package com.m360.android.catalog.ui.main.view

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.catalog.R
import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.android.design.training.TrainingDiscoverViewHolder
import com.m360.android.design.training.TrainingLoadingViewHolder
import com.m360.android.design.training.TrainingViewHolder
import com.m360.mobile.design.TrainingUiModel

/**
 * A list of trainings shown in [mode], then the "discover more" card when there is one, then a
 * loading row while more pages can be loaded.
 */
class TrainingAdapter(
    private val mode: TrainingViewHolder.Mode,
    @LayoutRes private val discoverLayout: Int = R.layout.view_training_discover_medium,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener : TrainingViewHolder.Listener {
        fun onTrainingDiscoverClick(discoverUiModel: TrainingDiscoverUiModel)
    }

    @set:JvmName("updateListener")
    var listener: Listener? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @set:JvmName("updateTrainings")
    var trainings: List<TrainingUiModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var discoverMoreModel: TrainingDiscoverUiModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var loadMore: Boolean = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setTrainings(trainings: List<TrainingUiModel>) {
        this.trainings = trainings
    }

    fun setLoadMore(loadMore: Boolean) {
        this.loadMore = loadMore
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        trainings.size + (if (discoverMoreModel != null) 1 else 0) + (if (loadMore) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        position < trainings.size -> VIEW_TYPE_TRAINING
        position == trainings.size && discoverMoreModel != null -> VIEW_TYPE_DISCOVER_MORE
        else -> VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_DISCOVER_MORE -> TrainingDiscoverViewHolder.create(parent, discoverLayout)
        VIEW_TYPE_LOADING -> TrainingLoadingViewHolder.create(parent, mode)
        else -> TrainingViewHolder.create(parent, mode)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrainingViewHolder -> {
                holder.listener = listener
                holder.bind(trainings[position])
            }
            is TrainingDiscoverViewHolder -> discoverMoreModel?.let { model ->
                holder.bind(model)
                holder.itemView.setOnClickListener { listener?.onTrainingDiscoverClick(model) }
            }
        }
    }

    private companion object {
        const val VIEW_TYPE_TRAINING = 0
        const val VIEW_TYPE_DISCOVER_MORE = 1
        const val VIEW_TYPE_LOADING = 2
    }
}
