/*
 * Shows a mixed list of search results in a RecyclerView and picks each row's type from the class
 * of its UI model. One loading row is added at the end while hasMore is true. setContent and
 * setUseGridLayout replace the state and redraw the whole list. The grid flag chooses between
 * medium and horizontal training cards and the matching loading row. Clicks go to the single
 * Listener: training, course element and user holders receive it when they are created, and group
 * rows get a click handler that calls onGroupClick.
 */
package com.m360.android.search.ui.main.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.course.CourseElementViewHolder
import com.m360.android.design.group.GroupViewHolder
import com.m360.android.design.training.TrainingLoadingViewHolder
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.design.user.UserViewHolder
import com.m360.android.search.R
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.design.GroupUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.design.UserUiModel

/**
 * The search results: trainings, activities, users and groups in the order given, then a loading
 * row while more pages remain.
 */
class SearchResultsAdapter(
    private val listener: Listener,
    private var useGridLayout: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener : TrainingViewHolder.Listener, UserViewHolder.Listener, CourseElementViewHolder.Listener {
        fun onGroupClick(groupUiModel: GroupUiModel)
    }

    /**
     * An item that is none of the four UI model types falls through to a loading view type, and
     * onBindViewHolder leaves that row unbound.
     */
    private var results: List<Any> = emptyList()
    private var hasMore: Boolean = false

    fun setContent(results: List<Any>, hasMore: Boolean) {
        this.results = results
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    fun setUseGridLayout(useGridLayout: Boolean) {
        this.useGridLayout = useGridLayout
        notifyDataSetChanged()
    }

    private val trainingMode: TrainingViewHolder.Mode
        get() = if (useGridLayout) TrainingViewHolder.Mode.MEDIUM else TrainingViewHolder.Mode.HORIZONTAL

    /**
     * For example, 10 results with hasMore true give 11 rows; position 10 is past the list, so
     * getOrNull returns null and that row becomes the loading row.
     */
    override fun getItemCount(): Int = results.size + if (hasMore) 1 else 0

    /**
     * Training and loading rows have separate grid view types, so after setUseGridLayout
     * RecyclerView does not reuse a holder that was built for the other mode.
     */
    override fun getItemViewType(position: Int): Int = when (results.getOrNull(position)) {
        is TrainingUiModel -> if (useGridLayout) VIEW_TYPE_TRAINING_GRID else VIEW_TYPE_TRAINING
        is CourseElementUiModel -> VIEW_TYPE_COURSE_ELEMENT
        is UserUiModel -> VIEW_TYPE_USER
        is GroupUiModel -> VIEW_TYPE_GROUP
        else -> if (useGridLayout) VIEW_TYPE_LOADING_GRID else VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // trainingMode is read from the current flag at creation, and it matches the view type
        // because both come from useGridLayout.
        VIEW_TYPE_TRAINING, VIEW_TYPE_TRAINING_GRID -> TrainingViewHolder.create(parent, trainingMode).apply { listener = this@SearchResultsAdapter.listener }
        VIEW_TYPE_COURSE_ELEMENT -> CourseElementViewHolder.create(parent).apply { listener = this@SearchResultsAdapter.listener }
        VIEW_TYPE_USER -> UserViewHolder.create(parent, listener)
        // Group holders do not receive the listener here; their click handler is set on each bind.
        VIEW_TYPE_GROUP -> GroupViewHolder.Factory.create(parent, R.layout.view_group_horizontal)
        else -> TrainingLoadingViewHolder.create(parent, trainingMode)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrainingViewHolder -> holder.bind(results[position] as TrainingUiModel)
            is CourseElementViewHolder -> holder.bind(results[position] as CourseElementUiModel)
            is UserViewHolder -> holder.bind(results[position] as UserUiModel)
            is GroupViewHolder -> {
                val group = results[position] as GroupUiModel
                holder.bind(group)
                // A new click handler is set on every bind, so it captures the group that is at
                // this position now and not the one the holder showed before.
                holder.itemView.setOnClickListener { listener.onGroupClick(group) }
            }
        }
    }

    /**
     * These values must stay distinct, and the grid and list variants use different numbers so
     * that their holders are kept in separate recycling pools.
     */
    private companion object {
        const val VIEW_TYPE_TRAINING = 0
        const val VIEW_TYPE_COURSE_ELEMENT = 1
        const val VIEW_TYPE_USER = 2
        const val VIEW_TYPE_GROUP = 3
        const val VIEW_TYPE_LOADING = 4
        const val VIEW_TYPE_TRAINING_GRID = 5
        const val VIEW_TYPE_LOADING_GRID = 6
    }
}
