/*
 * Shows the user's training history in a list screen driven by HistoryPresenter. The presenter
 * lives in a view model and is started once. It pushes HistoryUiModel states to setUiModel, and
 * its single navigation stream is split by type among the course, path and program navigators. Row
 * taps go from the adapter to this activity as listener and then to the presenter, which decides
 * where to go. Pull-to-refresh and the placeholder's action button both call onRefresh.
 */
package com.m360.android.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.history.ui.HistoryPresenter
import com.m360.mobile.history.ui.HistoryUiModel
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The trainings the user completed, latest first; a tap opens the training.
 */
class TrainingHistoryActivity : AppCompatActivity(), TrainingViewHolder.Listener {

    private val courseNavigator: CourseNavigator by inject()
    /**
     * The path navigator is built with this activity and its fragment manager as parameters; the
     * other two navigators take none.
     */
    private val pathNavigator: PathNavigator by inject { parametersOf(this, supportFragmentManager) }
    private val programNavigator: ProgramNavigator by inject()

    /**
     * Each navigation collector filters the same stream by type, so an event reaches only the
     * navigator for its kind.
     */
    private val presenter: HistoryPresenter by presenterInViewModel(
        createPresenter = { scope -> get<HistoryPresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindUiModel = { it.uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { it.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { it.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { it.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
        ),
    )

    /**
     * The activity itself is the row listener, so taps arrive in onTrainingClick.
     */
    private val adapter = Adapter(this)

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var placeholderView: PlaceholderView
    private lateinit var loadingView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the my-work detail layout and sets its title view to the history title.
        setContentView(R.layout.my_work_detail_activity)
        findViewById<TextView>(R.id.title).setText(R.string.training_history_title)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        placeholderView = findViewById(R.id.placeholderView)
        loadingView = findViewById(R.id.loadingView)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        with(findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter = this@TrainingHistoryActivity.adapter
            // Spacing between rows comes from the recycler_view_inter_margin dimension.
            addItemDecoration(MarginItemDecoration(resources, interMargin = R.dimen.recycler_view_inter_margin))
        }
        swipeRefreshLayout.setOnRefreshListener { presenter.onRefresh() }
        placeholderView.setOnActionButtonClickListener { presenter.onRefresh() }
    }

    /**
     * Exactly one of the three views is visible per state: the loader for Loading, the placeholder
     * for Error, and the list for both Content and Empty.
     */
    private fun setUiModel(uiModel: HistoryUiModel) {
        loadingView.isVisible = uiModel is HistoryUiModel.Loading
        placeholderView.isVisible = uiModel is HistoryUiModel.Error
        swipeRefreshLayout.isVisible = uiModel is HistoryUiModel.Content || uiModel is HistoryUiModel.Empty
        when (uiModel) {
            // Loading changes only visibility, and the list keeps its last items while hidden.
            HistoryUiModel.Loading -> Unit
            HistoryUiModel.Empty -> {
                // Empty stops any refresh spinner and clears the list, so the user sees an empty
                // list rather than the error placeholder.
                swipeRefreshLayout.isRefreshing = false
                adapter.items = emptyList()
            }
            is HistoryUiModel.Error -> placeholderView.bind(uiModel.error)
            is HistoryUiModel.Content -> {
                // Content can arrive while a refresh is still running, and the model's
                // isRefreshing keeps the spinner in step with it.
                swipeRefreshLayout.isRefreshing = uiModel.isRefreshing
                // Each history item is reduced to its training model, which is the only thing
                // TrainingViewHolder binds.
                adapter.items = uiModel.items.map { it.training }
            }
        }
    }

    override fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        presenter.onTrainingSelected(trainingUiModel.trainingId)
    }

    /**
     * Replaces the whole list and redraws every row on each update, with no diffing.
     */
    private class Adapter(private val listener: TrainingViewHolder.Listener) : RecyclerView.Adapter<TrainingViewHolder>() {

        var items: List<TrainingUiModel> = emptyList()
            set(value) {
                field = value
                @Suppress("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingViewHolder =
            TrainingViewHolder.create(parent, TrainingViewHolder.Mode.HORIZONTAL).apply { listener = this@Adapter.listener }

        override fun onBindViewHolder(holder: TrainingViewHolder, position: Int) = holder.bind(items[position])
    }

    companion object {
        /**
         * The intent carries no extras, because the presenter is started without arguments.
         */
        fun createIntent(context: Context): Intent = Intent(context, TrainingHistoryActivity::class.java)
    }
}
