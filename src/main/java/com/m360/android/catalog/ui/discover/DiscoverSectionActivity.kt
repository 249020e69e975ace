/*
 * Shows the trainings of one discover section as a paged list, opened through newIntent with a
 * section id, a title and an optional group id carried as intent extras. The presenter is built
 * through presenterInViewModel, which also starts it with those extras and collects its UI model
 * stream into setUiModel. setUiModel switches between the loading, error and content views.
 * Scrolling to the last item asks the presenter for more, and the error view's button retries.
 * Tapping a course, program or path hands its id and the group id to the matching navigator, with
 * Discover as the origin tab.
 */
package com.m360.android.catalog.ui.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.m360.android.catalog.R
import com.m360.android.catalog.databinding.DiscoverSectionActivityBinding
import com.m360.android.catalog.ui.main.view.TrainingAdapter
import com.m360.android.design.LastItemScrollListener
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.android.design.training.TrainingViewHolder
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSingleSectionUiModel
import com.m360.mobile.catalog.ui.presenter.DiscoverSectionPresenter
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.navigation.HomeTab
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DiscoverSectionActivity : AppCompatActivity(), TrainingAdapter.Listener {

    private lateinit var binding: DiscoverSectionActivityBinding
    private val courseNavigator: CourseNavigator by inject()
    private val programNavigator: ProgramNavigator by inject()
    /**
     * Unlike the other two navigators, the path navigator is given this activity and its fragment
     * manager as injection parameters. It is resolved lazily, on the first path click.
     */
    private val pathNavigator: PathNavigator by inject { parametersOf(this, supportFragmentManager) }
    /**
     * The three lambdas do three jobs: build the presenter from the supplied scope, start it with
     * the section id parsed back by toSectionId plus the title and optional group id, and collect
     * its uiModel flow into setUiModel.
     */
    private val presenter: DiscoverSectionPresenter by presenterInViewModel(
        { scope -> get<DiscoverSectionPresenter> { parametersOf(scope) } },
        { start(sectionId.toSectionId(), sectionTitle, groupId?.toId()) },
        { uiModel.collect(::setUiModel) },
    )
    /**
     * The adapter is created along with the activity and registers the activity as its listener,
     * so item taps reach onTrainingClick.
     */
    private val adapter = TrainingAdapter(TrainingViewHolder.Mode.HORIZONTAL)
        .also { it.setListener(this) }
    /**
     * sectionId and sectionTitle are read as non-null extras. groupId is read as nullable, because
     * newIntent stores null when no group is given.
     */
    private val sectionId by extra<String>(EXTRA_SECTION_ID)
    private val sectionTitle by extra<String>(EXTRA_SECTION_TITLE)
    private val groupId by extra<String?>(EXTRA_GROUP_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DiscoverSectionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Training types other than course, program or path are ignored.
     */
    override fun onTrainingClick(trainingUiModel: TrainingUiModel) = when (trainingUiModel.trainingId.type) {
        TrainingType.COURSE -> showCourse(trainingUiModel.trainingId.id)
        TrainingType.PROGRAM -> showProgram(trainingUiModel.trainingId.id)
        TrainingType.PATH -> showPath(trainingUiModel.trainingId.id)
        else -> Unit
    }

    /**
     * This screen's list holds only trainings, so a discover item click has no handling and
     * throws.
     */
    override fun onTrainingDiscoverClick(discoverUiModel: TrainingDiscoverUiModel): Nothing =
        throw UnsupportedOperationException("There is no discover item here!")

    private fun initViews() {
        binding.back.setOnClickListener {
            finish()
        }
        binding.title.text = sectionTitle
        binding.errorView.setOnActionButtonClickListener {
            presenter.onTryAgainClick()
        }
        // The cast below requires the recycler view to already have a LinearLayoutManager when
        // initViews runs in onCreate.
        with(binding.recyclerView) {
            adapter = this@DiscoverSectionActivity.adapter
            addItemDecoration(MarginItemDecoration(resources, interMargin = R.dimen.recycler_view_inter_margin))
            addOnScrollListener(
                LastItemScrollListener(layoutManager as LinearLayoutManager, onLastItemScrolled = {
                    presenter.loadMore()
                })
            )
        }
    }

    /**
     * Every state makes exactly one of the loading view, error view or list visible.
     */
    private fun setUiModel(uiModel: DiscoverSingleSectionUiModel) = when (uiModel) {
        DiscoverSingleSectionUiModel.Loading -> showLoading()
        is DiscoverSingleSectionUiModel.Error -> showError()
        is DiscoverSingleSectionUiModel.Content -> showContent(uiModel)
    }

    private fun showLoading() {
        binding.loadingView.isVisible = true
        binding.errorView.isVisible = false
        binding.recyclerView.isVisible = false
    }

    private fun showError() {
        binding.loadingView.isVisible = false
        binding.errorView.isVisible = true
        binding.recyclerView.isVisible = false
    }

    private fun showContent(uiModel: DiscoverSingleSectionUiModel.Content) {
        binding.loadingView.isVisible = false
        binding.errorView.isVisible = false
        binding.recyclerView.isVisible = true
        // Each content emission replaces the adapter's trainings with the converted list and
        // passes on the loadMore value.
        adapter.setTrainings(uiModel.trainings.toTrainings())
        adapter.setLoadMore(uiModel.loadMore)
    }

    private fun showCourse(courseId: String) = courseNavigator.navigate(
        CourseNavigation.FreeCourse(
            courseId = courseId,
            fromTab = HomeTab.Discover,
            groupId = groupId
        )
    )

    /**
     * The program id is passed to the navigator as a session id.
     */
    private fun showProgram(programId: String) = programNavigator.navigate(
        ProgramNavigation.Session(
            sessionId = programId,
            fromTab = HomeTab.Discover,
            groupId = groupId
        )
    )

    private fun showPath(pathId: String) = pathNavigator.navigate(
        PathNavigation.Path(
            pathId = pathId,
            fromTab = HomeTab.Discover,
            groupId = groupId
        )
    )

    companion object {

        private const val EXTRA_SECTION_ID = "sectionId"
        private const val EXTRA_SECTION_TITLE = "sectionTitle"
        private const val EXTRA_GROUP_ID = "groupId"

        // The section id is stored as a string through toExtra and turned back by toSectionId when
        // the presenter starts. The group id is stored as its raw value, or null when absent.
        fun newIntent(
            context: Context,
            sectionId: DiscoverSectionId,
            sectionTitle: String,
            groupId: Id<Group>?,
        ) = Intent(context, DiscoverSectionActivity::class.java)
            .putExtra(EXTRA_SECTION_ID, sectionId.toExtra())
            .putExtra(EXTRA_SECTION_TITLE, sectionTitle)
            .putExtra(EXTRA_GROUP_ID, groupId?.raw)
    }
}
