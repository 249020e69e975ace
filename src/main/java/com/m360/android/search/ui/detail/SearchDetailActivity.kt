/*
 * Shows the detailed search results for one result section, with everything it needs passed in as
 * intent extras that createIntent builds. The extras are read lazily and handed to a
 * SearchDetailPresenter, which is resolved from Koin and started with the section type, query,
 * sort, group id and default-filters flag. The presenter's single navigation flow is split by
 * event type, and each type is forwarded to its matching navigator. The screen itself is drawn
 * with Compose inside the app theme.
 */
package com.m360.android.search.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.di.activityCustomScope
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.ui.detail.SearchDetailPresenter
import com.m360.mobile.search.ui.main.SearchResultSectionType
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.parameter.parametersOf

internal class SearchDetailActivity : AppCompatActivity(), AndroidScopeComponent {
    /**
     * Koin scope for this activity, required by AndroidScopeComponent and created through
     * activityCustomScope under the given name.
     */
    override val scope by activityCustomScope("filtersScope")
    private val courseNavigator by inject<CourseNavigator>()
    private val programNavigator by inject<ProgramNavigator>()
    private val pathNavigator by inject<PathNavigator>()
    private val homeNavigator by inject<HomeNavigator>()
    private val courseElementNavigator by inject<CommonCourseElementNavigator>()

    /**
     * Each extra is read by its key on first access. Count and group id are nullable because
     * createIntent may leave them out or store null.
     */
    internal val query by extra<String>(ARG_QUERY)
    internal val type by extra<SearchResultSectionType>(ARG_SECTION_TYPE)
    internal val sort by extra<Sort>(ARG_SORT)
    internal val count by extra<Int?>(ARG_COUNT)
    internal val title by extra<String>(ARG_TITLE)
    private val groupId by extra<String?>(ARG_GROUP_ID)
    private val loadDefaultFilters by extra<Boolean>(ARG_DEFAULT_FILTERS)
    /**
     * The provider resolves the presenter with the scope it is given. It then starts the presenter
     * with five of the extras; count and title are not passed to it.
     */
    private val presenterBinder = lazy(PresenterViewModelProvider(
        this,
        createPresenter = { scope -> getKoinScope().get<SearchDetailPresenter> { parametersOf(scope) } },
        startPresenter = { presenter, _ ->
            presenter.start(type, query, sort, groupId, loadDefaultFilters)
        },
    ))
    /**
     * Reads the presenter out of presenterBinder, so both refer to the same instance.
     */
    internal val presenter by lazy(PresenterFromViewModel(presenterBinder))
    init {
        // Every collector listens to the same navigation flow but keeps only one event class, so
        // each event goes to the navigator for its type. An event matching none of the five
        // classes reaches no navigator.
        startBinding(
            presenterBinder, this, null, null, listOf(
            { presenter -> presenter.navigation.filterIsInstance<CourseNavigation>().collect(courseNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<PathNavigation>().collect(pathNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<ProgramNavigation>().collect(programNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<HomeNavigation>().collect(homeNavigator::navigate) },
            { presenter -> presenter.navigation.filterIsInstance<CourseElementNavigation>().collect(courseElementNavigator::navigate) },
        ))
        // Creates and starts the presenter once the activity is started, so it is created even if
        // the screen never reads it first; the view model starts it only once.
        whenStarted { presenterBinder.value.start() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds SearchDetailActivityContent from this activity and renders it inside M360Theme.
        setContent {
            M360Theme {
                SearchDetailActivityContent(this@SearchDetailActivity)()
            }
        }
    }

    companion object {
        private const val ARG_QUERY = "query"
        private const val ARG_SECTION_TYPE = "sectionType"
        private const val ARG_SORT = "sort"
        private const val ARG_COUNT = "count"
        private const val ARG_TITLE = "title"
        private const val ARG_GROUP_ID = "groupId"
        private const val ARG_DEFAULT_FILTERS = "loadDefaultFilters"

        /**
         * Builds the intent that opens this screen, with defaults for the optional values. For
         * example, createIntent(context, type, "Courses") yields an empty query,
         * Sort.MostRelevant, a null group id, loadDefaultFilters set to false, and no count extra.
         */
        fun createIntent(
            context: Context,
            sectionType: SearchResultSectionType,
            title: String,
            query: String = "",
            sort: Sort = Sort.MostRelevant,
            count: Int? = null,
            groupId: String? = null,
            loadDefaultFilters: Boolean = false,
        ): Intent = Intent(context, SearchDetailActivity::class.java)
            .putExtra(ARG_SECTION_TYPE, sectionType)
            .putExtra(ARG_QUERY, query)
            .putExtra(ARG_SORT, sort)
            .putExtra(ARG_TITLE, title)
            .putExtra(ARG_GROUP_ID, groupId)
            .putExtra(ARG_DEFAULT_FILTERS, loadDefaultFilters)
            .apply {
                // Count is stored only when present, so a missing count later reads as null. The
                // null check also smart-casts it to Int for the non-null putExtra overload.
                if (count != null) {
                    putExtra(ARG_COUNT, count)
                }
            }
    }
}
