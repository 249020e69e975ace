/*
 * Drives a search screen through one SearchUiModel state flow that each user action rewrites.
 * Typing starts a debounced quick search, while submitting, retrying or changing filters starts a
 * full search. A sort change reruns whichever kind of search the current content shows. Every
 * coroutine runs in the delegated ui scope, and searchJob tracks only the pending quick search so
 * later actions can cancel it. Navigation merges the delegated result handler's events with the
 * detail events that "see more" emits.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.search.core.interactor.GetFiltersInteractor
import com.m360.mobile.search.core.interactor.QuickSearchInteractor
import com.m360.mobile.search.core.interactor.SaveFiltersInteractor
import com.m360.mobile.search.core.interactor.SearchV2Interactor
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.navigation.SearchNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchV2Presenter internal constructor(
    uiScope: CoroutineScope,
    resultHandler: SearchResultHandler,
    private val quickSearchInteractor: QuickSearchInteractor,
    private val searchV2Interactor: SearchV2Interactor,
    private val saveFiltersInteractor: SaveFiltersInteractor,
    private val getFiltersInteractor: GetFiltersInteractor,
    private val uiModelMapper: SearchUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val analytics: SearchV2Analytics,
) : CoroutineScope by uiScope, SearchResultHandler by resultHandler {

    /**
     * Holds only the latest debounced quick search; typing, full search and clear cancel it so a
     * stale quick result cannot land afterwards.
     */
    private var searchJob: Job? = null

    private val _uiModel = MutableStateFlow(SearchUiModel(content = SearchUiModel.Content.QuickSearch()))
    val uiModel: KmpStateFlow<SearchUiModel> = KmpStateFlow(_uiModel)

    private val _searchDetailNavigation = MutableSharedFlow<Navigation>()
    /**
     * Collectors receive events from both the result handler and see-more taps through one merged
     * flow.
     */
    override val navigation: KmpFlow<Navigation> =
        KmpFlow(listOf(resultHandler.navigation, _searchDetailNavigation).merge())

    fun start(groupId: String?) {
        setGroupId(groupId)
    }

    fun setGroupId(groupId: String?) {
        // Resets query, sort and filter count to defaults before anything else, so a new group
        // never inherits the previous search.
        _uiModel.value = SearchUiModel(content = SearchUiModel.Content.QuickSearch())

        groupId?.let {
            // With a group, Loading stays on screen until the group filter is saved, then
            // filterCount rises by one (0 becomes 1) and quick search content returns.
            _uiModel.update { currentUiModel -> currentUiModel.copy(content = SearchUiModel.Content.Loading) }

            launch {
                saveFiltersInteractor.execute(SaveFiltersInteractor.Request.SetGroup(groupId))

                _uiModel.update { currentUiModel ->
                    currentUiModel.copy(
                        filterCount = currentUiModel.filterCount + 1,
                        content = SearchUiModel.Content.QuickSearch(),
                    )
                }
            }
        }

        // Runs whether or not a group was given, alongside the save.
        launch { getFiltersInteractor.execute("") }
    }

    fun onSearchQueryChanged(query: String) {
        // Trimming makes "cat " equal "cat", so whitespace-only edits return early without
        // restarting the search.
        val parsedQuery = query.trim()
        if (uiModel.value.query == parsedQuery) return

        _uiModel.update { it.copy(query = parsedQuery) }

        // Cancelling restarts the 200 ms window: typing "c", "ca", "cat" within it sends one
        // request, for "cat".
        searchJob?.cancel()
        searchJob = searchWithDebounce(parsedQuery)
    }

    private fun searchWithDebounce(query: String): Job = launch {
        delay(200L)

        // The quick search runs once, outside the state update, and its result is built from
        // _uiModel.value as it stands when the response arrives.
        val result = loadQuickSearchResults(query, _uiModel.value.sort)
        // The whole state is replaced, so any other change made while the request ran is
        // overwritten.
        _uiModel.update { result }
    }

    /**
     * Success copies the current state, keeping query and sort; Failure builds a fresh model from
     * the arguments, so its other fields take SearchUiModel defaults.
     */
    private suspend fun loadQuickSearchResults(query: String, sort: Sort): SearchUiModel {
        return when (val response = quickSearchInteractor.execute(query, sort)) {
            is QuickSearchInteractor.Response.Success -> _uiModel.value.copy(
                filterCount = response.filtersCount,
                content = uiModelMapper.mapQuickSearch(response.getCombinedItems()),
            )

            is QuickSearchInteractor.Response.Failure -> SearchUiModel(
                query = query,
                sort = sort,
                filterCount = response.filtersCount,
                content = SearchUiModel.Content.Error(errorUiModelMapper.mapError(response.error)),
            )
        }
    }

    fun onFullSearch(query: String): Job = launch {
        searchJob?.cancel()

        // A blank query forces MostRecent; a non-blank query with MostRecent switches to
        // MostRelevant, for example "java" after browsing recent items; any other sort the user
        // chose is kept.
        val sort = when {
            query.isBlank() -> Sort.MostRecent
            _uiModel.value.sort == Sort.MostRecent -> Sort.MostRelevant
            else -> _uiModel.value.sort
        }

        // Loading is shown and the chosen sort stored before the request, so the UI reflects them
        // during the wait.
        _uiModel.update { it.copy(query = query, sort = sort, content = SearchUiModel.Content.Loading) }

        val result = loadFullSearchResults(query, sort)
        _uiModel.update { result }

        // Logged only after the result is written, so a cancelled search is not counted.
        analytics.onFullSearchTapped()
    }

    private suspend fun loadFullSearchResults(query: String, sort: Sort): SearchUiModel {

        // On Success the query comes from the response, not the argument, so the stored query can
        // differ from the one sent.
        return when (val response = searchV2Interactor.execute(SearchV2Interactor.Request.FullSearch(query, sort))) {
            is SearchV2Interactor.Response.Success -> _uiModel.value.copy(
                query = response.query,
                filterCount = response.filtersCount,
                content = uiModelMapper.mapFullSearch(response.searchResult, response.errors),
            )

            is SearchV2Interactor.Response.Empty -> _uiModel.value.copy(
                filterCount = response.filtersCount,
                content = SearchUiModel.Content.Empty,
            )

            is SearchV2Interactor.Response.Failure -> _uiModel.value.copy(
                filterCount = response.filtersCount,
                content = SearchUiModel.Content.Error(errorUiModelMapper.mapError(response.error)),
            )
        }
    }

    fun onClearSearch() {
        // Sort and filter count survive; only query and content reset.
        searchJob?.cancel()
        _uiModel.update { it.copy(query = "", content = SearchUiModel.Content.QuickSearch()) }
    }

    fun onRetry() {
        // Reruns a full search with the stored query, whichever search failed.
        onFullSearch(_uiModel.value.query)
    }

    fun onErrorBannerClosed() {
        // Only FullSearch content carries the partial-error flag; any other content is returned
        // unchanged.
        _uiModel.update { uiModel ->
            val fullSearchContent = uiModel.content as? SearchUiModel.Content.FullSearch

            fullSearchContent?.let {
                uiModel.copy(content = it.copy(hasPartialError = false))
            } ?: uiModel
        }
    }

    fun onSortSelected(sort: Sort): Job = launch {
        analytics.sortChoiceSelected()

        // Sort is stored first; the current content type then picks the loader so the same view
        // refreshes.
        _uiModel.update { it.copy(sort = sort) }
        val query = _uiModel.value.query

        val result = if (_uiModel.value.content is SearchUiModel.Content.FullSearch) {
            loadFullSearchResults(query, sort)
        } else {
            loadQuickSearchResults(query, sort)
        }
        _uiModel.update { result }
    }

    fun onFilterChanged() {
        // Goes through onFullSearch, so its sort rule may change the sort too.
        onFullSearch(_uiModel.value.query)
    }

    fun onSeeMoreTapped(sectionType: SearchResultSectionType) {
        val uiModelContent = _uiModel.value.content as? SearchUiModel.Content.FullSearch
        // A missing section yields an empty title and a null count.
        val section = uiModelContent?.sections?.firstOrNull { it.type == sectionType }

        val detailNavigation = SearchNavigation.Detail(
            query = _uiModel.value.query,
            sort = _uiModel.value.sort.name,
            type = sectionType.name,
            title = section?.title ?: "",
            count = section?.count,
        )

        // Emitting on a shared flow without replay or buffer suspends until subscribers receive
        // it, so it runs in a coroutine and the tap handler stays non-suspending.
        launch {
            _searchDetailNavigation.emit(detailNavigation)
        }
    }
}
