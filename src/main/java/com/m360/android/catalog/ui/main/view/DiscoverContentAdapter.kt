/*
 * Renders the discover screen as a RecyclerView in which each position holds one section and gets
 * its own view type, so onCreateViewHolder can look up the item from the view type and pick a
 * holder for it. News sections become a pager or a big list depending on the flags, carousel
 * sections become a Compose view, and other sections become a medium horizontal list. Each list or
 * pager wraps a nested TrainingAdapter. onBindViewHolder fills the holder and attaches a listener
 * built for that section from the outer listener. setSections and changes to usePager trigger a
 * full refresh, while useBigItems and listener are read only when holders are created or bound.
 */
package com.m360.android.catalog.ui.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.catalog.R
import com.m360.android.catalog.ui.discover.toTraining
import com.m360.android.catalog.ui.discover.toTrainings
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.training.TrainingPager
import com.m360.android.design.training.TrainingViewHolder
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.SlideUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.util.ui.Image
import kotlin.properties.Delegates

internal class DiscoverContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_HORIZONTAL_PAGER = 1
        const val VIEW_TYPE_HORIZONTAL_LIST = 2
        const val VIEW_TYPE_HORIZONTAL_ITEM = 3
        const val VIEW_TYPE_HORIZONTAL_BIG_LIST = 4
        const val VIEW_TYPE_CAROUSEL = 5
    }

    /**
     * Section holders get a fresh wrapper of this listener on every bind, but single training
     * holders capture it once at creation, so a later change does not reach training holders that
     * already exist.
     */
    var listener: DiscoverContentView.Listener? = null

    /**
     * setSections fills this with sections, but onCreateViewHolder also accepts String titles and
     * single trainings. Any assignment refreshes the whole list.
     */
    private var items: List<Any> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Chooses between the pager and the big list for the News section, and notifies a full refresh
     * when changed.
     */
    var usePager: Boolean by Delegates.observable(true) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Read only in onCreateViewHolder, and setting it does not notify the adapter.
     */
    var useBigItems: Boolean = true

    fun setSections(sections: List<DiscoverSectionUiModel>) {
        items = sections
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type equals the position, so it indexes items directly; for example, view type
        // 2 creates the holder for items[2].
        return when (val item = items[getItemPosition(viewType)]) {
            is DiscoverSectionUiModel -> {
                // News is matched by equality, whereas Carousel is matched by type, so any
                // Carousel instance takes the Compose branch.
                if (item.sectionId == DiscoverSectionId.News && useBigItems) {
                    if (usePager) {
                        PagerViewHolder.create(parent)
                    } else {
                        ListViewHolder.create(
                            parent,
                            TrainingViewHolder.Mode.BIG_LIST,
                            R.layout.view_training_discover_big_list,
                            R.dimen.recycler_view_inter_margin_big
                        )
                    }
                } else if (item.sectionId is DiscoverSectionId.Carousel) {
                    CarouselViewHolder(ComposeView(parent.context))
                } else {
                    ListViewHolder.create(parent)
                }
            }
            is String -> TitleViewHolder.create(parent)
            is TrainingUiModel -> createTrainingViewHolder(parent)
            else -> throw IllegalArgumentException("Unsupported item : ${items[viewType]}")
        }
    }

    private fun createTrainingViewHolder(parent: ViewGroup): TrainingViewHolder {
        val holder = TrainingViewHolder.create(parent, TrainingViewHolder.Mode.HORIZONTAL)
        // Padding on both sides, plus a bottom margin applied as bottom padding, spaces out single
        // training rows.
        val padding = parent.resources.getDimensionPixelSize(R.dimen.training_horizontal_padding)
        val bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.recycler_view_inter_margin)
        holder.itemView.setPadding(padding, 0, padding, bottomMargin)
        // The listener is wrapped only here; onBindViewHolder never replaces it for this holder.
        holder.listener = listener?.let { CatalogTrainingListener(it) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is TrainingsBindable -> {
                // The cast assumes that only sections reach list or pager holders. A Slides
                // section bound to one of them is left untouched.
                when (val section = item as DiscoverSectionUiModel) {
                    is DiscoverSectionUiModel.Slides -> Unit

                    is DiscoverSectionUiModel.Trainings -> {
                        holder.bind(section)
                        // A new DiscoverSectionListener is built on each bind, so clicks are tied
                        // to the section currently shown by the holder.
                        holder.listener = listener?.let { DiscoverSectionListener(section, it) }
                    }
                }
            }
            is TitleViewHolder -> holder.bind(item as String)
            is TrainingViewHolder -> holder.bind(item as TrainingUiModel)
            is CarouselViewHolder -> holder.bind(item as DiscoverSectionUiModel.Slides) { slide ->
                listener?.onSlideClick(slide)
            }
        }
    }

    // Every position has its own view type, so the view type maps straight back to the item.
    private fun getItemPosition(itemViewType: Int) = itemViewType

    /**
     * Because every row is its own view type, RecyclerView never reuses a holder from one position
     * for another.
     */
    override fun getItemViewType(position: Int) = position

    private class CarouselViewHolder(
        val composeView: ComposeView,
    ) : RecyclerView.ViewHolder(composeView) {

        fun bind(
            section: DiscoverSectionUiModel.Slides,
            onClick: (SlideUiModel) -> Unit,
        ) {
            // Renders the slides into the ComposeView again on each bind.
            discoverSlideSectionView(section, composeView, onClick)
        }
    }

    /**
     * Shared by the list and pager holders, so onBindViewHolder can bind either one and set its
     * listener without knowing which it has.
     */
    private interface TrainingsBindable {
        var listener: TrainingAdapter.Listener?
        fun bind(trainings: DiscoverSectionUiModel.Trainings)
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): TitleViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_catalog_section_title, parent, false)
                return TitleViewHolder(view)
            }
        }

        private val titleView: TextView = itemView.findViewById(R.id.title)

        fun bind(title: String) {
            this.titleView.text = title
        }
    }

    /**
     * A horizontal list of trainings under a title. The mode and item layout go to the nested
     * adapter, and the bottom-margin dimension resource goes to the decoration; the defaults give
     * medium cards.
     */
    private class ListViewHolder(
        itemView: View,
        trainingViewMode: TrainingViewHolder.Mode,
        discoverLayout: Int,
        margin: Int
    ) : RecyclerView.ViewHolder(itemView), TrainingsBindable {

        companion object {
            fun create(
                parent: ViewGroup,
                trainingViewMode: TrainingViewHolder.Mode = TrainingViewHolder.Mode.MEDIUM,
                discoverLayout: Int = R.layout.view_training_discover_medium,
                margin: Int = R.dimen.recycler_view_inter_margin,
            ): ListViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_catalog_list, parent, false)
                return ListViewHolder(
                    itemView = view,
                    trainingViewMode = trainingViewMode,
                    discoverLayout = discoverLayout,
                    margin = margin,
                )
            }
        }

        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler)
        private val recyclerAdapter =
            TrainingAdapter(trainingViewMode, discoverLayout)

        /**
         * The adapter and decoration are attached once, at construction, so rebinding never adds
         * another decoration.
         */
        init {
            recyclerView.adapter = recyclerAdapter
            recyclerView.addItemDecoration(
                MarginItemDecoration(
                    resources = recyclerView.resources,
                    bottom = margin
                )
            )
        }

        /**
         * Delegates to the nested adapter, where training clicks arise.
         */
        override var listener: TrainingAdapter.Listener?
            get() = recyclerAdapter.listener
            set(value) {
                recyclerAdapter.listener = value
            }

        override fun bind(trainings: DiscoverSectionUiModel.Trainings) {
            this.titleView.text = trainings.title
            // Loading placeholders are filtered out before the trainings reach the nested adapter,
            // and a missing discoverMore sets the card model to null.
            this.recyclerAdapter.trainings = trainings.trainings.toTrainings()
            this.recyclerAdapter.discoverMoreModel = trainings.discoverMore?.toTraining()
        }
    }

    /**
     * A paged, big-card variant used for News. A TrainingPager drives a nested TrainingAdapter
     * together with a helper adapter that handles selection and background images.
     */
    private class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TrainingsBindable {

        companion object {
            fun create(parent: ViewGroup): PagerViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_catalog_pager, parent, false)
                return PagerViewHolder(view)
            }
        }

        private val title: TextView = itemView.findViewById(R.id.title)
        private val pager: TrainingPager = itemView.findViewById(R.id.pager)
        private val recyclerAdapter =
            TrainingAdapter(TrainingViewHolder.Mode.BIG, R.layout.view_training_discover_big)
        private val adapter = object : TrainingPager.Adapter {

            // Marks the card at this position as selected or not. If no holder is laid out there,
            // or it is not a TrainingViewHolder, nothing happens.
            override fun setSelected(
                recyclerView: RecyclerView,
                position: Int,
                selected: Boolean
            ) {
                (recyclerView.findViewHolderForAdapterPosition(position) as? TrainingViewHolder)
                    ?.setSelected(selected)
            }

            // Positions outside the training list fall back to Image.Empty; for example, position
            // 3 falls back when there are three trainings.
            override fun getImage(position: Int): Image {
                return recyclerAdapter.trainings.getOrNull(position)?.trainingImage
                    ?: discoverMoreImage()
            }

            private fun discoverMoreImage(): Image = Image.Empty
        }

        init {
            // The pager receives both the card adapter and the helper, so selection and images
            // follow the same trainings list that bind fills.
            pager.setAdapters(recyclerAdapter, adapter)
            pager.addItemDecoration(
                MarginItemDecoration(
                    resources = pager.resources,
                    bottom = R.dimen.recycler_view_inter_margin,
                )
            )
        }

        override var listener: TrainingAdapter.Listener?
            get() = recyclerAdapter.listener
            set(value) {
                recyclerAdapter.listener = value
            }

        /**
         * Maps the section the same way as ListViewHolder.bind, but feeds the pager's adapter.
         */
        override fun bind(trainings: DiscoverSectionUiModel.Trainings) {
            this.title.text = trainings.title
            this.recyclerAdapter.trainings = trainings.trainings.toTrainings()
            this.recyclerAdapter.discoverMoreModel = trainings.discoverMore?.toTraining()
        }
    }
}
