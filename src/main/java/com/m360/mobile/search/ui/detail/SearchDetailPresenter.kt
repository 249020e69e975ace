/*
 * Drives a search result list for one section type, paged ten at a time, and publishes its state
 * through uiModel. start stores the query, sort, type and group, then loads page one into Content,
 * Empty or Error. onLoadNextPage acts only while Content is shown, requests the next page with
 * those stored parameters and appends successful results. Work is launched in the injected
 * uiScope.
 */
package com.m360.mobile.search.ui.detail

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.search.core.interactor.GetFiltersInteractor
import com.m360.mobile.search.core.interactor.SearchV2Interactor
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.ui.main.SearchResultHandler
import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.search.ui.main.SearchUiModelMapper
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchDetailPresenter(
    uiScope: CoroutineScope,
    resultHandler: SearchResultHandler,
    private val searchV2Interactor: SearchV2Interactor,
    private val getFiltersInteractor: GetFiltersInteractor,
    private val uiModelMapper: SearchUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope,
    SearchResultHandler by resultHandler {
    private val _uiModel: MutableStateFlow<SearchDetailUiModel> =
        MutableStateFlow(SearchDetailUiModel.Empty)
    val uiModel: KmpStateFlow<SearchDetailUiModel> = KmpStateFlow(_uiModel)

    /**
     * Last page merged into the list; it only advances on a successful next-page load, and start
     * resets it to one.
     */
    private var currentPage = 1
    /**
     * Guards onLoadNextPage so that a second call made while a request is in flight returns
     * without requesting.
     */
    private var isLoadingNextPage = false

    /**
     * Search parameters reused by every page request; the defaults apply only until start
     * overwrites them.
     */
    private var type: SearchResultSectionType = SearchResultSectionType.COURSE
    private var query: String = ""
    private var sort: Sort = Sort.MostRelevant
    private var groupId: String? = null

    fun start(
        type: SearchResultSectionType,
        query: String,
        sort: Sort,
        groupId: String? = null,
        loadDefaultFilters: Boolean = false,
    ): Job =
        launch {
            _uiModel.update { SearchDetailUiModel.Loading }
            this@SearchDetailPresenter.type = type
            this@SearchDetailPresenter.query = query
            this@SearchDetailPresenter.sort = sort
            this@SearchDetailPresenter.groupId = groupId
            // This call returns before the first page is requested, so the search always runs
            // after it.
            if (loadDefaultFilters) {
                // We don't care about the result here
                getFiltersInteractor.execute(query, groupId)
            }
            // A new start always begins again from page one.
            currentPage = 1
            when (val response = makeSearchRequest(currentPage)) {
                is SearchV2Interactor.Response.Empty -> _uiModel.update { SearchDetailUiModel.Empty }

                is SearchV2Interactor.Response.Failure ->
                    _uiModel.update {
                        SearchDetailUiModel.Error(
                            errorUiModelMapper.mapError(
                                response.error,
                            ),
                        )
                    }

                is SearchV2Interactor.Response.Success ->
                    _uiModel.update {
                        val model = uiModelMapper.mapFullSearch(response.searchResult, response.errors)
                        // Only the section matching the requested type is shown; if it is missing,
                        // the list is empty and no next page is offered.
                        val section = model.sections.firstOrNull { it.type == type }
                        // hasNextPage compares the section count with the page size of ten: a
                        // count of 25 allows another page, but a count of exactly 10 does not.
                        SearchDetailUiModel.Content(
                            items = section?.items.orEmpty(),
                            hasPartialError = model.hasPartialError,
                            hasNextPage = section != null && section.count > 10,
                        )
                    }
            }
        }

    fun onLoadNextPage(): Job =
        launch {
            // Snapshot taken before the request; the response is applied to this copy, not to
            // whatever the flow holds when the request returns.
            val uiModel = _uiModel.value
            if (uiModel !is SearchDetailUiModel.Content) return@launch
            if (isLoadingNextPage) return@launch
            // The flag is set before suspending and cleared as soon as the response arrives,
            // before that response is handled.
            isLoadingNextPage = true
            // With currentPage at 1 this asks for page 2; currentPage moves only when
            // handleSuccess runs.
            val response = makeSearchRequest(currentPage + 1)
            isLoadingNextPage = false
            when (response) {
                is SearchV2Interactor.Response.Empty ->
                    _uiModel.update {
                        // An empty page ends pagination but keeps the items already shown.
                        uiModel.copy(hasNextPage = false)
                    }

                is SearchV2Interactor.Response.Failure ->
                    _uiModel.update {
                        // A failed page keeps the existing items, marks a partial error and stops
                        // further paging.
                        uiModel.copy(
                            hasPartialError = true,
                            hasNextPage = false,
                        )
                    }

                is SearchV2Interactor.Response.Success -> handleSuccess(response, uiModel)
            }
        }

    /**
     * Builds a detail request from the stored parameters, with a fixed page size of 10 and the
     * given page number.
     */
    private suspend fun makeSearchRequest(page: Int): SearchV2Interactor.Response =
        searchV2Interactor.execute(
            SearchV2Interactor.Request.DetailSearch(
                query,
                sort,
                type.toFilter(),
                10,
                page,
                groupId,
            ),
        )

    private fun handleSuccess(
        response: SearchV2Interactor.Response.Success,
        oldUiModel: SearchDetailUiModel.Content,
    ) {
        // Advances the page first. hasNextPage is left unchanged, so paging continues until an
        // empty or failed page.
        currentPage += 1
        val model =
            uiModelMapper.mapFullSearch(
                response.searchResult,
                response.errors,
            )
        val section = model.sections.firstOrNull { it.type == type }
        _uiModel.update {
            // New items are appended after the old ones.
            oldUiModel.copy(
                items = oldUiModel.items + section?.items.orEmpty(),
            )
        }
    }

    /**
     * Maps each section type to the filter type sent in the request.
     */
    private fun SearchResultSectionType.toFilter() =
        when (this) {
            SearchResultSectionType.PATH -> FilterType.Paths
            SearchResultSectionType.PROGRAM -> FilterType.ProgramSessions
            SearchResultSectionType.COURSE -> FilterType.Courses
            SearchResultSectionType.ACTIVITY -> FilterType.Activities
        }
}
