/*
 * Drives the search screen. Each query starts a paged request through the interactor, collects the
 * returned pages, and pushes the resulting screen state to the view on every state assignment.
 * onSearch resets paging and cancels any running request. onEndOfPage fetches the next page unless
 * one is already loading or nothing remains, and onRefresh reruns the current query. The query
 * string is the saved state, which lets resumeState reload it.
 */
package com.m360.android.search.ui.main.presenter

import com.m360.android.search.analytics.SearchAnalytics
import com.m360.android.search.core.entity.SearchResults
import com.m360.android.search.core.interactor.SearchInteractor
import com.m360.android.search.ui.main.SearchMainContract
import com.m360.android.search.ui.main.model.SearchMainUiModel
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to the injected scope makes launch run in it, so cancelling that scope
 * also stops any pending search.
 */
class SearchPresenter @Inject constructor(
    private val view: SearchMainContract.View,
    scope: CoroutineScope,
    private val mainUiModelMapper: SearchMainUiModelMapper,
    private val searchInteractor: SearchInteractor,
    private val analytics: SearchAnalytics
): SearchMainContract.Presenter,
    CoroutineScope by scope {
    /**
     * Zero-based page index: onSearch resets it and only onEndOfPage increments it.
     */
    private var page: Int = 0

    /**
     * Holds the single in-flight request; a new search cancels it so a stale response
     * cannot overwrite newer results.
     */
    private var searchJob: Job? = null

    // Every new ui model is pushed to the view
    private var uiModel: SearchMainUiModel by Delegates.observable<SearchMainUiModel>(SearchMainUiModel.Loading) { _, _, model ->
        view.setUiModel(model)
    }

    private var searchString: String = ""
    /**
     * Starts true so the first end-of-page call can load; each successful page with results
     * recomputes it.
     */
    private var hasMore = true
    /**
     * Holds one entry per loaded page, in load order; the mapper flattens all of them each time a
     * new page arrives.
     */
    private val results = mutableListOf<SearchResults>()

    override fun start() {
        launch {
            uiModel = SearchMainUiModel.SearchHistory(emptyList())
        }
    }

    override fun getState(): String {
        return searchString
    }

    /**
     * An empty state means no query was active, so nothing is reloaded.
     */
    override fun resumeState(state: String) {
        searchString = state
        if (state.isNotEmpty()) onRefresh()
    }

    override fun onSearch(searchString: String) {
        // Cancelling before resetting the counters keeps a stale response from being appended to
        // the new result list.
        searchJob?.cancel()
        page = 0
        hasMore = true
        results.clear()

        uiModel = SearchMainUiModel.Loading

        this.searchString = searchString
        searchJob = launch {
            val response = searchInteractor.search(
                SearchInteractor.Request(
                    query = searchString,
                    page = page,
                )
            )
            handleResponse(response)
        }
    }

    override fun onDeleteSearchHistory() {
    }

    override fun onEndOfPage() {
        if (!hasMore) return
        // Prevents duplicate page requests when the list reports its end repeatedly while a page
        // is still loading.
        if (searchJob?.isActive == true) return
        // For example, after page 0 the next call asks for page 1 with the same query.
        page += 1
        searchJob = launch {
            val response = searchInteractor.search(
                SearchInteractor.Request(query = searchString, page = page)
            )
            handleResponse(response)
        }
    }

    private suspend fun handleResponse(response: SearchInteractor.Response) = coroutineScope {
        // A job cancelled after its request returned must not change any state.
        if (!isActive) return@coroutineScope

        when(response) {
            is SearchInteractor.Response.Failure -> {
                uiModel = SearchMainUiModel.Failed
            }
            // A response overtaken by a newer search changes nothing.
            is SearchInteractor.Response.Cancelled -> Unit
            is SearchInteractor.Response.Success -> {
                if (response is SearchInteractor.Response.Success.Content) {
                    uiModel = getResults(response)
                }
            }
        }
    }

    private fun getResults(response: SearchInteractor.Response.Success.Content): SearchMainUiModel {
        // handleResults returns a state to show instead, or null to fall through to the mapped
        // list of all pages.
        return handleResults(response)
            ?: mainUiModelMapper.map(results, hasMore)
    }

    private fun handleResults(response: SearchInteractor.Response.Success): SearchMainUiModel? {
        results.add(response.result)
        val totalCount = response.result.resultsCount.totalCount
        if (totalCount == 0) return  SearchMainUiModel.NoResult

        // Example: with a total of 45 and pages of 20 and 20 loaded, 40 < 45 keeps hasMore true; a
        // third page of 5 makes it false.
        val itemCountInAllPages = results.sumOf { it.sortedResults.size }
        hasMore = itemCountInAllPages < totalCount

        analytics.trackDidLoadPage(page)
        // The search-performed event is sent only for the first page of a query, while a page load
        // is tracked every time.
        if (page == 0) {
            analytics.trackDidPerformSearch()
        }
        return null
    }

    override fun onRefresh() {
        onSearch(searchString)
    }
}
