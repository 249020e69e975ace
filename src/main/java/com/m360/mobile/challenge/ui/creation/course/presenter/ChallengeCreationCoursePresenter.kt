/*
 * Drives the course-picking step of challenge creation: it fetches the eligible course ids for the
 * given groups, then their titles for search, then the course details in pages, and publishes
 * Loading, Content, NoCourses or Failure through uiModel. start must run first, since it sets
 * groupIds and begins both the search observer and the first load. Search text, retries and paging
 * all go through loadCourses, which cancels the previous paging job and resets the shared courses
 * and courseIdsToLoad state before starting again. Selection toggles are rendered from the courses
 * already loaded, and onNext emits a navigation event carrying the selected id.
 */
package com.m360.mobile.challenge.ui.creation.course.presenter

import com.m360.mobile.challenge.core.interactor.GetChallengeCreationCoursesInteractor
import com.m360.mobile.challenge.ui.creation.ChallengeCreationCourseNavigation
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel.Content
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel.Failure
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel.Loading
import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel.NoCourses
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.interactor.GetCourseTitlesInteractor
import com.m360.mobile.course.core.interactor.GetCoursesInteractor
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop

/**
 * Page size: 45 ids are fetched as pages of 20, 20 and 5.
 */
private const val PAGINATION_LENGTH = 20

internal class ChallengeCreationCoursePresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: ChallengeCreationCourseUiModelMapper,
    private val getCourses: GetChallengeCreationCoursesInteractor,
    private val getCoursesInteractor: GetCoursesInteractor,
    private val getCourseTitlesInteractor: GetCourseTitlesInteractor,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<ChallengeCreationCourseUiModel>(Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * Set only by start; getCourseIds reads it, so onRetry before start throws.
     */
    private lateinit var groupIds: List<Id<Group>>

    private var searchTextJob: Job? = null
    /**
     * Full id list from the last fetch; null means that fetch failed. An empty search restores
     * this list.
     */
    private var courseIds: List<Id<Course>>? = null

    fun start(groupIds: List<Id<Group>>, courseId: Id<Course>?) {
        this.groupIds = groupIds
        this.selectedCourseId = courseId
        observeSearchTextFlow()
        startCourseLoading()
    }

    private val searchText = MutableStateFlow("")

    private fun observeSearchTextFlow() {
        launch {
            // drop(1) skips the initial empty value so startup does not trigger a second load;
            // debounce waits until typing has paused for 500 ms.
            searchText
                .drop(1)
                .debounce(500.milliseconds)
                .collect { searchText ->
                    searchTextJob?.cancelAndJoin()
                    // The previous search job is cancelled and joined first so an older query
                    // cannot finish after a newer one.
                    searchTextJob = launch {
                        if(searchText.isEmpty()){
                            loadCourses(courseIds)
                        } else {
                            // Matching is a case-insensitive substring test on the fetched titles,
                            // so "bas" matches "Basics"; ids without a title never match.
                            val courseIds = courseTitles
                                .filter { it.value.contains(searchText, ignoreCase = true) }
                                .keys
                                .toList()
                              loadCourses(courseIds, isFilteringTitles = true)
                        }
                    }
                }
        }
    }

    fun onSearchTextChanged(searchText: String) {
        this.searchText.value = searchText
    }

    private var courseTitles: Map<Id<Course>, String> = emptyMap()

    /**
     * Toggling the same id again clears it.
     */
    var selectedCourseId: Id<Course>? = null

    fun onCourseSelectionChanged(courseId: Id<Course>) {
        selectedCourseId = if (selectedCourseId == courseId) {
            null
        } else {
            courseId
        }
        refreshUiModel()
    }

    private fun refreshUiModel() {
        // Before the first page arrives courses is null, so a selection change only shows up at
        // the next page's refresh.
        courses?.let {
            _uiModel.value = uiModelMapper.map(it, selectedCourseId)
        }
    }

    private var courses: List<TrainingUiModel>? = null
    private var courseIdsToLoad: List<Id<Course>> = emptyList()
    private var loadCoursesJob: Job? = null

    fun onRetry() {
        startCourseLoading()
    }

    /**
     * Ids and titles are fetched again on every call, so onRetry recovers from a failure of
     * either.
     */
    private fun startCourseLoading() {
        launch {
            courseIds = getCourseIds()
            courseTitles = getCourseTitles()
            loadCourses(courseIds)
        }
    }

    private suspend fun loadCourses(courseIds: List<Id<Course>>?, isFilteringTitles: Boolean = false) {
        // Waiting for the old job to stop keeps it from appending pages into the list reset below.
        loadCoursesJob?.cancelAndJoin()
        courseIdsToLoad = emptyList()
        courses = null
        _uiModel.value = Loading
        // Launched in the presenter scope, not in the calling coroutine, so it is stopped by the
        // next loadCourses call rather than by cancelling searchTextJob.
        loadCoursesJob = launch {
            if (courseIds != null) {
                if (courseIds.isEmpty()) {
                    showNoCourses(isFilteringTitles)
                } else {
                    courseIdsToLoad = courseIds
                    loadNextCourses()
                }
            } else {
                showFailure()
            }
        }
    }

    private suspend fun getCourseIds(): List<Id<Course>>? {
        val request = GetChallengeCreationCoursesInteractor.Request(groupIds)
        return when (val response = getCourses.get(request)) {
            is GetChallengeCreationCoursesInteractor.Response.Success -> response.courseIds
            is GetChallengeCreationCoursesInteractor.Response.Failure -> null
        }
    }

    private suspend fun getCourseTitles(): Map<Id<Course>, String> {
        // A titles failure yields an empty map, so any non-empty search shows an empty list
        // instead of an error.
        val courseIds = courseIds ?: return emptyMap()
        val request = GetCourseTitlesInteractor.Request(courseIds)
        return when (val response = getCourseTitlesInteractor.get(request)) {
            is GetCourseTitlesInteractor.Response.Success -> response.courseTitles
            is GetCourseTitlesInteractor.Response.Failure -> null
        } ?: emptyMap()
    }

    private fun showFailure() {
        courseIdsToLoad = emptyList()
        _uiModel.value = Failure
    }

    private fun showNoCourses(isFilteringTitles: Boolean) {
        // An empty search result keeps the Content screen, with Next enabled whenever a course is
        // still selected, unlike the NoCourses state used when the groups have no courses at all.
        if (isFilteringTitles) {
            this.courses = emptyList()
            _uiModel.value = Content(
                courses = emptyList(),
                isNextEnabled = selectedCourseId != null,
            )
        }else {
            courseIdsToLoad = emptyList()
            _uiModel.value = NoCourses
        }
    }

    /**
     * Recurses page by page until no ids remain; each page is appended and rendered before the
     * next request.
     */
    private suspend fun loadNextCourses() {
        val courseIdsToLoad = getNextCourseIdsToLoad() ?: return
        val request = GetCoursesInteractor.Request(courseIdsToLoad)
        val response = getCoursesInteractor.get(request)
        // A cancelled load drops its response instead of writing a stale page.
        if (!isActive) return
        when (response) {
            is GetCoursesInteractor.Response.Success -> {
                append(uiModelMapper.mapCourses(response.courses, response.authors))
                loadNextCourses()
            }
            is GetCoursesInteractor.Response.Failure -> {
                _uiModel.value = Failure
            }
        }
    }

    /**
     * The offset is the number of courses already appended: with 45 ids and 40 loaded,
     * drop(40).take(20) gives 5; at 45 the list is empty and null stops paging.
     */
    private fun getNextCourseIdsToLoad(): List<Id<Course>>? =
        courseIdsToLoad.drop(courses?.size ?: 0).take(PAGINATION_LENGTH).takeIf(List<Id<Course>>::isNotEmpty)

    private fun append(courses: List<TrainingUiModel>) {
        this.courses = ((this.courses ?: emptyList()) + courses)
        refreshUiModel()
    }

    private val _courseValidatedNavigation = MutableSharedFlow<ChallengeCreationCourseNavigation>()
    val courseValidatedNavigation = KmpFlow(_courseValidatedNavigation)

    /**
     * Does nothing without a selection; the shared flow has no replay, so the event only reaches
     * collectors that are active.
     */
    fun onNext(): Job = launch {
        selectedCourseId?.let {
            _courseValidatedNavigation.emit(
                ChallengeCreationCourseNavigation(
                    courseId = it,
                ),
            )
        }
    }
}
