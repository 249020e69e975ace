/*
 * Hosts the search screen: a Compose layout shows the presenter's UI model, and user actions on it
 * are passed back to the presenter. The presenter lives in a view model, is built with a coroutine
 * scope, and is started with the optional group id taken from the launching intent. Navigation
 * events it emits are split by type and each kind goes to its own navigator. The filter and sort
 * dialogs send their results back through fragment result listeners keyed by each dialog's tag,
 * and those results go to the presenter, which then emits a new UI model.
 */
package com.m360.android.search.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.FragmentActivity
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.ui.filter.FilterDialogFragment
import com.m360.android.search.ui.sort.SortDialogFragment
import com.m360.android.search.ui.main.view.searchViews.FullSearchResultsListView
import com.m360.android.search.ui.main.view.searchViews.QuickSearchResultsListView
import com.m360.android.search.ui.main.view.searchViews.SearchEmptyView
import com.m360.android.search.ui.main.view.searchViews.SearchErrorView
import com.m360.android.search.ui.main.view.searchViews.SearchLayout
import com.m360.android.search.ui.main.view.searchViews.SearchLoadingView
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.di.activityCustomScope
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.extra
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.navigation.SearchNavigation
import com.m360.mobile.search.navigation.SearchV2Navigator
import com.m360.mobile.search.ui.main.SearchUiModel
import com.m360.mobile.search.ui.main.SearchV2Analytics
import com.m360.mobile.search.ui.main.SearchV2Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class SearchV2Activity : AppCompatActivity(), AndroidScopeComponent {

    /**
     * Koin scope tied to this activity under the name "filtersScope"; it must be available before
     * the presenter is first resolved through getKoinScope().
     */
    override val scope: Scope by activityCustomScope("filtersScope")

    private val courseNavigator: CourseNavigator by inject()
    private val programNavigator: ProgramNavigator by inject()
    private val pathNavigator: PathNavigator by inject()
    private val courseElementNavigator: CommonCourseElementNavigator by inject()
    private val searchNavigator: SearchV2Navigator by inject()
    internal val analytics: SearchV2Analytics by inject()

    /**
     * Null when the intent carries no group id; the same value is passed to the presenter's start
     * call and to every filter dialog opened from this screen.
     */
    private val groupId: String? by extra(ARG_GROUP_ID)

    /**
     * The first lambda builds the presenter from Koin, passing the view model's coroutine scope as
     * a parameter; the second starts it with groupId. Each navigation binding collects the shared
     * navigation flow narrowed to one type, so an event matching none of the five types reaches no
     * navigator.
     */
    internal val presenter: SearchV2Presenter by presenterInViewModel(
        { scope: CoroutineScope -> getKoinScope().get<SearchV2Presenter> { parametersOf(scope) } },
        { start(groupId) },
        bindNavigations = listOf<suspend SearchV2Presenter.(SearchV2Presenter) -> Unit>(
            { presenter -> presenter.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<CourseElementNavigation>().collect(courseElementNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<SearchNavigation>().collect(searchNavigator::navigate) }
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result bundle is ignored; the presenter is only told that the filters changed. Tying
        // the listener to this activity's lifecycle means it stops receiving results once the
        // activity is destroyed.
        supportFragmentManager.setFragmentResultListener(FilterDialogFragment.TAG, this) { _, _ ->
            presenter.onFilterChanged()
        }
        // The name must equal an enum constant exactly, so a result of "MostRelevant" selects
        // Sort.MostRelevant, while a differently cased string or a missing key also ends up as
        // MostRelevant.
        supportFragmentManager.setFragmentResultListener(SortDialogFragment.TAG, this) { _, bundle ->
            // Unknown or missing sort names fall back to the default sort
            val selectedSort = bundle.getString(SortDialogFragment.ARG_SORT_ID)
                ?.let { name -> Sort.entries.find { it.name == name } }
                ?: Sort.MostRelevant
            presenter.onSortSelected(selectedSort)
        }
        setContent {
            M360Theme {
                SearchScreen()
            }
        }
    }

    @Composable
    internal fun SearchScreen() {
        // Delegated state, so SearchScreen recomposes each time the presenter emits a new model.
        val uiModel by presenter.uiModel.collectAsState()
        // The cast relies on the host being a FragmentActivity, which holds because this activity
        // extends AppCompatActivity; its fragment manager shows both dialogs under the same tags
        // the listeners in onCreate use.
        val activity = LocalContext.current as FragmentActivity
        val focusManager = LocalFocusManager.current

        // Both dialog actions log their analytics event and clear focus before showing the dialog.
        // The filter dialog gets the current query and groupId; the sort dialog gets the current
        // sort.
        SearchLayout(
            uiModel = uiModel,
            onSearchQueryChanged = presenter::onSearchQueryChanged,
            onSearchButtonClicked = { presenter.onFullSearch(it) },
            onFilter = {
                analytics.filterButtonTapped()
                focusManager.clearFocus()
                FilterDialogFragment
                    .newInstance(uiModel.query, groupId)
                    .show(activity.supportFragmentManager, FilterDialogFragment.TAG)
            },
            onSort = {
                analytics.sortButtonTapped()
                focusManager.clearFocus()
                SortDialogFragment.newInstance(uiModel.sort)
                    .show(activity.supportFragmentManager, SortDialogFragment.TAG)
            },
            onBack = ::finish,
            onClear = presenter::onClearSearch,
            modifier = Modifier.accessibilityId("search_bar"),
        ) {
            // Each content state selects exactly one view. Full results get separate listeners for
            // selecting a result, see more, closing the error banner and retrying a partial error.
            // The empty view reads the query from the UI model, not from the content.
            when (val content = uiModel.content) {
                is SearchUiModel.Content.QuickSearch -> QuickSearchResultsListView(content, QuickSearchResultSelectedListener(this@SearchV2Activity))
                is SearchUiModel.Content.FullSearch -> FullSearchResultsListView(
                    content,
                    FullSearchResultSelectedListener(this@SearchV2Activity),
                    SeeMoreTappedListener(presenter),
                    ErrorBannerClosedListener(presenter),
                    PartialErrorRetryListener(presenter),
                )
                is SearchUiModel.Content.Error -> SearchErrorView(content.error, onRetry = SearchErrorRetryListener(presenter))
                is SearchUiModel.Content.Loading -> SearchLoadingView()
                is SearchUiModel.Content.Empty -> SearchEmptyView(uiModel.query)
            }
        }
    }

    companion object {
        private const val ARG_GROUP_ID = "groupId"

        /**
         * With no groupId the extra is stored as null, so the groupId delegate reads null and
         * search is not limited to a group.
         */
        fun createIntent(context: Context, groupId: String? = null): Intent {
            return Intent(context, SearchV2Activity::class.java)
                .putExtra(ARG_GROUP_ID, groupId)
        }
    }
}
