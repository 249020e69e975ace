/*
 * Runs a search screen: text typed into the search field goes to an injected presenter, and the
 * presenter answers through setUiModel with a loading, failure, history, no-result or results
 * state. Each state first hides every content view, then shows its own. Results fill one adapter,
 * and its item clicks either open a course through a course navigator taken from the Koin scope or
 * route through the flow controller; each routed click is also logged to analytics. onViewCreated
 * wires all views before the presenter starts or resumes. The presenter's state is saved as a
 * string and handed back on recreation. The discover-tab argument picks the header layout and
 * decides whether the keyboard opens automatically.
 */
package com.m360.android.search.ui.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.m360.android.design.LastItemScrollListener
import com.m360.android.design.input.ActionEditText
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.list.PlaceholderView
import com.m360.android.search.R
import com.m360.android.search.analytics.SearchAnalytics
import com.m360.android.search.analytics.SearchAnalytics.ResultType
import com.m360.android.search.ui.SearchFlowController
import com.m360.android.search.ui.main.SearchMainContract
import com.m360.android.search.ui.main.model.SearchMainUiModel
import com.m360.android.util.extensions.hideKeyboard as hideKeyboardFromContext
import com.m360.android.util.extensions.showKeyboard
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.GroupUiModel
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.util.toId
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Acts as the presenter's view and as the click listener of its own results adapter.
 */
class SearchFragment : DaggerFragment(), SearchMainContract.View, SearchResultsAdapter.Listener {

    @Inject
    lateinit var presenter: SearchMainContract.Presenter

    @Inject
    lateinit var analytics: SearchAnalytics

    @Inject
    lateinit var flowController: SearchFlowController

    /**
     * The navigator is resolved lazily because requireContext needs an attached fragment; the
     * first course click is what creates it.
     */
    private val courseNavigator by lazy {
        getKoinScope().get<CourseNavigator> { parametersOf(requireContext()) }
    }

    private lateinit var historyView: ImageView
    private lateinit var emptyView: PlaceholderView
    private lateinit var loadingView: ProgressBar
    private lateinit var resultsRefreshLayout: SwipeRefreshLayout
    private lateinit var resultsCountText: TextView
    private lateinit var resultsView: RecyclerView

    /**
     * The adapter is created once per fragment instance, so it outlives each view that
     * onCreateView inflates.
     */
    private val resultsAdapter = SearchResultsAdapter(this, false)

    private lateinit var searchInput: ActionEditText
    private lateinit var backButton: ImageButton

    private lateinit var searchLayoutManager: LinearLayoutManager
    private lateinit var searchScrollListener: RecyclerView.OnScrollListener

    /**
     * By default the back button pops the parent fragment manager's back stack; a host can assign
     * another action because this is a public var.
     */
    var onBack: () -> Unit = {
        parentFragmentManager.popBackStack()
    }

    /**
     * This is false when there are no arguments or the key is absent, so the standalone header is
     * the default.
     */
    private val isDiscoverTab: Boolean
        get() = arguments?.getBoolean(AS_DISCOVER_TAB) ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_search_main, container, false)
        initHeader(rootView, inflater)
        return rootView
    }

    private fun initHeader(rootView: View, inflater: LayoutInflater) {
        val appbar = rootView.findViewById<AppBarLayout>(R.id.appBarLayout)
        // The discover tab and the standalone screen inflate different headers into the same app
        // bar.
        val resId = if (isDiscoverTab) R.layout.partial_search_discover else R.layout.partial_search_header
        inflater.inflate(resId, appbar, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: showKeyboardIfNeeded reads searchInput, and the presenter is started
        // last so every view setUiModel touches is already bound.
        initSearchInput(view)
        initViews(view)
        initResultsView(view)
        initPresenter(savedInstanceState)
        showKeyboardIfNeeded(view)
    }

    private fun initViews(view: View) {
        historyView = view.findViewById(R.id.historyView)
        emptyView = view.findViewById(R.id.emptyView)
        loadingView = view.findViewById(R.id.loadingView)
        resultsCountText = view.findViewById(R.id.resultsCount)
        backButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener {
            onBack()
        }
    }

    private fun initSearchInput(view: View) {
        searchInput = view.findViewById(R.id.searchEditText)
        // The action button and the keyboard's editor action both search with the current text.
        searchInput.setOnActionListener { presenter.onSearch(searchInput.text) }
        searchInput.setOnEditorActionListener { presenter.onSearch(searchInput.text) }
        // Clearing the field shows the history locally without asking the presenter; any non-blank
        // change starts a new search, so a search runs on every edit.
        searchInput.setOnChangeListener {
            if (it.isBlank()) {
                showSearchHistory()
            } else {
                presenter.onSearch(searchInput.text)
            }
        }
    }

    private fun initResultsView(view: View) {
        resultsRefreshLayout = view.findViewById(R.id.resultsRefreshLayout)
        resultsRefreshLayout.setOnRefreshListener { presenter.onRefresh() }
        resultsView = view.findViewById(R.id.results)
        resultsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dy means the user is scrolling down through the results, which hides
                // the keyboard.
                if (dy > 0) {
                    hideKeyboard()
                }
            }
        })
        useResultsView()
    }

    private fun showKeyboardIfNeeded(view: View) {
        if (!isDiscoverTab) {
            // Outside the discover tab, focus the empty search field and open the keyboard
            if (searchInput.text.isEmpty()) {
                searchInput.requestFocus()
                // The keyboard opens after SHOW_KEYBOARD_DELAY (200 ms) on the view's queue, using
                // whichever view has focus then; context is null-checked because the fragment may
                // have detached in between.
                view.postDelayed(
                    {
                        context?.showKeyboard(view.findFocus())
                    },
                    SHOW_KEYBOARD_DELAY
                )
            }
        }
    }

    private fun hideKeyboard() {
        context?.hideKeyboardFromContext(requireActivity().currentFocus?.windowToken)
    }

    private fun useResultsView() {
        // Because of this guard, repeated calls from showResults don't stack decorations or scroll
        // listeners; after onDestroyView clears the layout manager, the next view passes the guard
        // and is set up again.
        if (resultsView.layoutManager is LinearLayoutManager) return

        // The layout manager and the end-of-page listener are created once per fragment and reused
        // on each new RecyclerView; the listener asks the presenter for the next page when the
        // last item comes into view.
        if (!::searchLayoutManager.isInitialized) {
            searchLayoutManager = LinearLayoutManager(requireContext())
            searchScrollListener = LastItemScrollListener(searchLayoutManager) { presenter.onEndOfPage() }
        }

        // Existing decorations are removed so the list never holds more than the single margin
        // decoration added below.
        clearItemDecorations()
        resultsView.addItemDecoration(
            MarginItemDecoration(
                resources,
                touchPaddingDimension = R.dimen.recycler_view_inter_margin_big,
                verticalSpacingDimension = R.dimen.recycler_view_inter_margin_big,
                intraSpacingDimension = R.dimen.recycler_view_inter_margin,
                extras = listOf(0, 1)
            )
        )
        resultsView.layoutManager = searchLayoutManager
        resultsAdapter.setUseGridLayout(false)
        resultsView.adapter = resultsAdapter
        resultsView.addOnScrollListener(searchScrollListener)
    }

    private fun clearItemDecorations() {
        // Index 0 is removed repeatedly because each removal shifts the remaining decorations
        // down.
        while (resultsView.itemDecorationCount > 0) {
            resultsView.removeItemDecorationAt(0)
        }
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        // If a saved state string is present, the presenter resumes from it; otherwise, including
        // on first creation, it starts fresh.
        savedInstanceState?.getString(SEARCH_FRAGMENT_SAVED_STATE)?.let {
            presenter.resumeState(it)
        } ?: run {
            presenter.start()
        }
    }

    override fun onDestroyView() {
        // Detaches the reused layout manager so it can be set on the list of the next view.
        resultsView.layoutManager = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter serializes its own state; this string is what initPresenter reads back.
        outState.putString(SEARCH_FRAGMENT_SAVED_STATE, presenter.getState())
        super.onSaveInstanceState(outState)
    }

    override fun setUiModel(uiModel: SearchMainUiModel) {
        // Every branch hides the other content views first, so only one of history, loading,
        // placeholder or results is visible at a time.
        when (uiModel) {
            is SearchMainUiModel.Loading -> showLoading()
            is SearchMainUiModel.Failed -> showError()
            is SearchMainUiModel.SearchHistory -> showSearchHistory()
            is SearchMainUiModel.NoResult -> showEmptyView()
            is SearchMainUiModel.Results -> showResults(uiModel)
        }
    }

    private fun showLoading() {
        hideContentViews()
        loadingView.visibility = View.VISIBLE
    }

    /**
     * The results count label is not touched here; its visibility is handled by showResults.
     */
    private fun hideContentViews() {
        historyView.visibility = View.GONE
        loadingView.visibility = View.GONE
        resultsRefreshLayout.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showError() {
        hideContentViews()
        // The retry button on the error placeholder calls the same onRefresh as a
        // swipe-to-refresh.
        emptyView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_connection,
                title = getString(R.string.placeholder_no_connection_title),
                errorDescription = getString(R.string.placeholder_no_connection_description),
                actionText = getString(R.string.try_again),
                action = { presenter.onRefresh() }
            )
        )
        emptyView.visibility = View.VISIBLE
    }

    private fun showSearchHistory() {
        hideContentViews()
        historyView.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        hideContentViews()
        emptyView.bind(
            ErrorUiModel(
                icon = R.drawable.ic_placeholder_no_content,
                title = getString(R.string.search_empty_title),
                errorDescription = getString(R.string.search_empty_description)
            )
        )
        emptyView.visibility = View.VISIBLE
        // The count label gets the same title as the placeholder.
        resultsCountText.text = getString(R.string.search_empty_title)
    }

    private fun showResults(uiModel: SearchMainUiModel.Results) {
        hideContentViews()
        // This reattaches the list setup if the layout manager was cleared, and does nothing
        // otherwise.
        useResultsView()
        resultsCountText.visibility = View.GONE
        resultsRefreshLayout.visibility = View.VISIBLE
        // Incoming results stop the swipe-refresh spinner that onRefresh may have started.
        resultsRefreshLayout.isRefreshing = false
        // hasMore is passed along with the items so the adapter knows whether more pages can
        // follow.
        resultsAdapter.setContent(uiModel.results, uiModel.hasMore)
    }

    override fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        val trainingIdentifier = trainingUiModel.trainingId
        // Only course, program and path trainings navigate; any other type is ignored and nothing
        // is logged.
        when (trainingIdentifier.type) {
            TrainingType.COURSE -> {
                // Courses open through the course navigator as a free course with the training id,
                // not through the flow controller.
                courseNavigator.navigate(CourseNavigation.FreeCourse(trainingIdentifier.id))
                analytics.trackDidSelectResult(ResultType.COURSES)
            }
            TrainingType.PROGRAM -> {
                flowController.routeToProgram(requireActivity(), trainingIdentifier.id)
                analytics.trackDidSelectResult(ResultType.PROGRAMS)
            }
            TrainingType.PATH -> {
                flowController.routeToPath(requireActivity(), trainingIdentifier.id)
                analytics.trackDidSelectResult(ResultType.PATHS)
            }
            else -> {
            }
        }
    }

    override fun onUserClick(userUiModel: UserUiModel) {
        flowController.routeToUser(requireActivity(), userUiModel.id)
        analytics.trackDidSelectResult(ResultType.USERS)
    }

    override fun onGroupClick(groupUiModel: GroupUiModel) {
        flowController.routeToGroup(requireActivity(), groupUiModel.groupId)
        analytics.trackDidSelectResult(ResultType.GROUPS)
    }

    override fun onCourseElementClick(model: CourseElementUiModel) {
        // The element type is converted once and used both for routing and as the analytics
        // detail.
        val type = model.type.toCourseElementType()

        // The model's id is converted with toId, while courseId is passed through unchanged.
        flowController.routeToCourseElement(
            requireActivity(),
            model.id.toId(),
            type,
            model.courseId
        )
        analytics.trackDidSelectResult(ResultType.ACTIVITIES, type)
    }

    companion object {
        const val AS_DISCOVER_TAB = "as_discover_tab"

        /**
         * This key stores the presenter's state string in the saved instance bundle.
         */
        private const val SEARCH_FRAGMENT_SAVED_STATE = "SEARCH_FRAGMENT_SAVED_STATE"

        /**
         * The delay is in milliseconds, matching postDelayed.
         */
        private const val SHOW_KEYBOARD_DELAY = 200L

        /**
         * Returns the arguments for creating a [SearchFragment].
         */
        fun arguments(asDiscoverTab: Boolean): Bundle {
            // isDiscoverTab reads the same key back, so callers that build the bundle here get the
            // matching header.
            return bundleOf(AS_DISCOVER_TAB to asDiscoverTab)
        }

        /**
         * @param[asDiscoverTab] true if it is shown in the discover bottom tab, false otherwise.
         * @return An instance of [SearchFragment].
         */
        fun newInstance(asDiscoverTab: Boolean = false) =
            SearchFragment().apply { arguments = arguments(asDiscoverTab) }
    }
}
