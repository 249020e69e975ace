/*
 * Shows the user's trainings in a swipe-to-refresh list and turns each MyWorkUiModel state from
 * the presenter into one visible layout: loading, error placeholder, empty placeholder or training
 * sections. The presenter's uiModel flow drives setUiModel, and its navigation flow is split by
 * type across five injected navigators. User actions (refresh, retry, empty-state action, training
 * click, discover-more) are sent back to presenter methods. Each renderer first calls
 * clearContentViews so that one view set at a time stays visible, and three of the four renderers
 * report a badge count through onBadgeCountUpdate.
 */
package com.m360.android.mytrainings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.m360.android.mytrainings.R
import com.m360.android.mytrainings.databinding.MyWorkFragmentBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.navigation.MyWorkNavigation
import com.m360.mobile.mytrainings.navigation.MyWorkNavigator
import com.m360.mobile.mytrainings.ui.MyWorkPresenter
import com.m360.mobile.mytrainings.ui.MyWorkUiModel
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements the adapter's Listener so row clicks in the list come back to this fragment and are
 * forwarded to the presenter.
 */
class MyWorkFragment : Fragment(), MyWorkDetailAdapter.Listener {

    // Presenter is kept in a ViewModel, started once and bound to the UI and the navigators
    private val presenter: MyWorkPresenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope -> getKoinScope().get { parametersOf(scope) } },
        startPresenter = { start() },
        bindUiModel = { it.uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { it.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { it.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { it.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
            { it.navigation.filterIsInstance<HomeNavigation>().collect(homeNavigator::navigate) },
            { it.navigation.filterIsInstance<MyWorkNavigation>().collect(myWorkNavigator::navigate) },
        ),
    )

    /**
     * Koin's inject is lazy, so the navigation lambdas above resolve these navigators on first use
     * rather than at construction.
     */
    private val courseNavigator: CourseNavigator by inject()
    /**
     * The parameters are read on first access, and requireActivity throws IllegalStateException if
     * the fragment is not attached at that time.
     */
    private val pathNavigator: PathNavigator by inject { parametersOf(requireActivity(), parentFragmentManager) }
    private val programNavigator: ProgramNavigator by inject()
    private val homeNavigator: HomeNavigator by inject()
    private val myWorkNavigator: MyWorkNavigator by inject()

    /**
     * The adapter is created with the fragment, not with the view, so it keeps its sections when
     * the view is recreated and is reattached to each new RecyclerView in initView.
     */
    private val adapter = MyWorkAdapter().apply {
        listener = this@MyWorkFragment
    }

    /**
     * Set by the host. It receives 0 on error and empty states and actionableTrainingsCount on
     * content. Loading leaves it untouched, and the default does nothing.
     */
    var onBadgeCountUpdate: (Int) -> Unit = {}

    /**
     * Assigned in onCreateView. Every renderer reads it, so they need onCreateView to have run
     * first.
     */
    private lateinit var binding: MyWorkFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = MyWorkFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MyWorkFragment.adapter
        }

        // Pull-to-refresh and the offline header's retry both lead to the same presenter refresh.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
        }

        binding.offlineHeader.setRetryClickListener { presenter.onRefresh() }
    }

    private fun setUiModel(uiModel: MyWorkUiModel) {
        when (uiModel) {
            is MyWorkUiModel.Loading -> showLoading(uiModel.isRefreshing)
            is MyWorkUiModel.Error -> showError(uiModel.error)
            is MyWorkUiModel.Empty -> showEmpty(
                isCallToActionVisible = uiModel.isCallToActionVisible,
                isOffline = uiModel.isOffline,
            )
            is MyWorkUiModel.Content -> showTrainings(uiModel)
        }
    }

    /**
     * A pull-to-refresh keeps the list visible with its spinner. A first load instead shows the
     * full-screen loadingView, with the swipe layout left hidden by clearContentViews.
     */
    private fun showLoading(isRefreshing: Boolean) {
        clearContentViews()
        with(binding.swipeRefreshLayout) {
            // this. picks the layout's property over the parameter of the same name.
            this.isRefreshing = isRefreshing
            if (isRefreshing) {
                isVisible = true
            } else {
                binding.loadingView.isVisible = true
            }
        }
    }

    private fun showError(error: ErrorUiModel) {
        clearContentViews()
        with(binding) {
            swipeRefreshLayout.isVisible = true
            placeholderView.isVisible = true
            placeholderView.bind(error)
            // The placeholder's action button retries through the same refresh path as a swipe.
            placeholderView.setOnActionButtonClickListener { presenter.onRefresh() }
            onBadgeCountUpdate(0)
        }
    }

    private fun showEmpty(
        isCallToActionVisible: Boolean,
        isOffline: Boolean,
    ) {
        clearContentViews()
        with(binding) {
            placeholderView.isVisible = true
            // When isCallToActionVisible is false, only the icon and title carry content, and
            // actionText and action are null.
            placeholderView.bind(
                error = ErrorUiModel(
                    icon = R.drawable.illustration_my_work_empty,
                    title = getString(R.string.my_work_empty_title),
                    errorDescription = if (isCallToActionVisible) {
                        getString(R.string.my_work_empty_description)
                    } else {
                        ""
                    },
                    actionText = if (isCallToActionVisible) {
                        getString(R.string.my_work_empty_action)
                    } else {
                        null
                    },
                    action = if (isCallToActionVisible) {
                        { presenter.onEmptyActionSelected() }
                    } else {
                        null
                    },
                ),
            )
            swipeRefreshLayout.isVisible = true
            offlineHeader.isVisible = isOffline
            // Clearing the sections keeps stale rows from showing alongside the empty placeholder.
            adapter.sections = emptyList()
            onBadgeCountUpdate(0)
        }
    }

    private fun showTrainings(content: MyWorkUiModel.Content) = with(binding) {
        clearContentViews()
        swipeRefreshLayout.isVisible = true
        offlineHeader.isVisible = content.isOffline
        // The badge gets actionableTrainingsCount, not the number of sections or rows.
        adapter.sections = content.trainingSections
        onBadgeCountUpdate(content.actionableTrainingsCount)
    }

    /**
     * The offline header is not reset here. Empty and content states set it explicitly, while
     * loading and error leave it as it was.
     */
    private fun clearContentViews() = with(binding) {
        loadingView.isVisible = false
        placeholderView.isVisible = false
        swipeRefreshLayout.isVisible = false
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        // Only the training id reaches the presenter, not the whole row model.
        presenter.onTrainingSelected(trainingUiModel.trainingId)
    }

    override fun onDiscoverMoreClick(sectionId: MyWorkSectionId) {
        presenter.onDiscoverMoreSelected(sectionId)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no arguments Bundle.
         */
        fun newInstance(): MyWorkFragment = MyWorkFragment()
    }
}
