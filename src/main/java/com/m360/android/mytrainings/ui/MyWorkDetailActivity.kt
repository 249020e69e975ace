/*
 * Shows the trainings of one My Work section from the presenter's ui models and forwards refreshes
 * and training clicks to it. The section travels in the intent as its enum name.
 * presenterInViewModel creates the presenter with a scope, starts it with that section, collects
 * its ui models into setUiModel and sends each navigation type to its navigator. setUiModel
 * switches between a centred loader, a placeholder for errors and the refreshable list.
 */
package com.m360.android.mytrainings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.training.OfflineModeHeaderView
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.mytrainings.R
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.ui.section.MyWorkDetailPresenter
import com.m360.mobile.mytrainings.ui.section.MyWorkDetailUiModel
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Lists every training of one My Work section (to do, in progress or completed).
 */
class MyWorkDetailActivity : AppCompatActivity(), MyWorkDetailAdapter.Listener {

    /**
     * Holds the enum name written by createIntent. valueOf throws IllegalArgumentException for a
     * string that names no constant.
     */
    private val sectionId by extra<String>(EXTRA_SECTION_ID)

    private val courseNavigator: CourseNavigator by inject()
    /**
     * Only the path navigator is built with this activity and its fragment manager.
     */
    private val pathNavigator: PathNavigator by inject { parametersOf(this, supportFragmentManager) }
    private val programNavigator: ProgramNavigator by inject()

    private val presenter: MyWorkDetailPresenter by presenterInViewModel(
        createPresenter = { scope -> get<MyWorkDetailPresenter> { parametersOf(scope) } },
        startPresenter = { start(MyWorkSectionId.valueOf(sectionId)) },
        bindUiModel = { it.uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { it.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { it.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { it.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
        ),
    )

    /**
     * The activity is the adapter's listener, so training clicks come back through
     * onTrainingClick.
     */
    private val adapter = MyWorkDetailAdapter(TrainingViewHolder.Mode.HORIZONTAL, this)

    private lateinit var titleView: TextView
    private lateinit var offlineHeader: OfflineModeHeaderView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var placeholderView: PlaceholderView
    private lateinit var loadingView: ProgressBar

    /**
     * The lateinit views are set here. setUiModel throws UninitializedPropertyAccessException if
     * it runs before this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_work_detail_activity)
        titleView = findViewById(R.id.title)
        offlineHeader = findViewById(R.id.offlineHeader)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        placeholderView = findViewById(R.id.placeholderView)
        loadingView = findViewById(R.id.loadingView)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        with(findViewById<RecyclerView>(R.id.recyclerView)) {
            // The label is needed because, inside with, adapter would name the RecyclerView's own
            // property.
            adapter = this@MyWorkDetailActivity.adapter
            addItemDecoration(MarginItemDecoration(resources, interMargin = R.dimen.recycler_view_inter_margin))
        }
        // Pull to refresh, the offline retry and the placeholder action all trigger the same
        // refresh.
        swipeRefreshLayout.setOnRefreshListener { presenter.onRefresh() }
        offlineHeader.setRetryClickListener { presenter.onRefresh() }
        placeholderView.setOnActionButtonClickListener { presenter.onRefresh() }
    }

    private fun setUiModel(uiModel: MyWorkDetailUiModel) {
        when (uiModel) {
            is MyWorkDetailUiModel.Loading -> {
                titleView.text = uiModel.sectionTitle
                placeholderView.isVisible = false
                // A refresh keeps the list visible under the swipe spinner. A first load, where
                // isRefreshing is false, hides the list and shows the centred loader.
                swipeRefreshLayout.isRefreshing = uiModel.isRefreshing
                swipeRefreshLayout.isVisible = uiModel.isRefreshing
                loadingView.isVisible = !uiModel.isRefreshing
            }

            is MyWorkDetailUiModel.Error -> {
                titleView.text = uiModel.sectionTitle
                loadingView.isVisible = false
                swipeRefreshLayout.isRefreshing = false
                swipeRefreshLayout.isVisible = false
                // The placeholder shows the error, and its action button retries.
                placeholderView.isVisible = true
                placeholderView.bind(uiModel.error)
            }

            is MyWorkDetailUiModel.Content -> {
                titleView.text = uiModel.sectionTitle
                loadingView.isVisible = false
                placeholderView.isVisible = false
                swipeRefreshLayout.isRefreshing = false
                swipeRefreshLayout.isVisible = true
                // Only Content sets the offline header, so Loading and Error leave it as it was.
                offlineHeader.isVisible = uiModel.isOffline
                // The whole list is replaced with the section's trainings.
                adapter.items = uiModel.trainings
            }
        }
    }

    override fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        // Only the training id reaches the presenter.
        presenter.onTrainingSelected(trainingUiModel.trainingId)
    }

    /**
     * The detail lists the whole section, so it holds no "see all" entry to click.
     */
    override fun onDiscoverMoreClick(sectionId: MyWorkSectionId) = Unit

    companion object {
        private const val EXTRA_SECTION_ID = "sectionId"

        /**
         * Stores the name so that valueOf can read it back in sectionId.
         */
        fun createIntent(context: Context, sectionId: MyWorkSectionId): Intent =
            Intent(context, MyWorkDetailActivity::class.java)
                .putExtra(EXTRA_SECTION_ID, sectionId.name)
    }
}
