/*
 * Runs a search through the repository and wraps the outcome in a Response tagged with the
 * caller's raw query and page. Each search call records its request as the latest, then awaits
 * launchRequest on the IO dispatcher. The response becomes Cancelled if a newer call replaced the
 * recorded request meanwhile.
 */
package com.m360.android.search.core.interactor

import com.m360.android.search.core.boundary.SearchRepository
import com.m360.android.search.core.entity.SearchResults
import com.m360.mobile.util.Either
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.normalizeForComparison
import com.m360.mobile.util.reportFailure
import com.m360.mobile.util.coroutines.Dispatchers
import javax.inject.Inject
import kotlinx.coroutines.withContext

class SearchInteractor @Inject constructor(
    private val searchResultsRepository: SearchRepository,
) {

    data class Request(val query: String, val page: Int = 0)

    sealed class Response {
        abstract val query: String
        abstract val page: Int
        data class Cancelled(override val query: String, override val page: Int) : Response()
        data class Failure(override val query: String, override val page: Int) : Response()
        sealed class Success : Response() {
            abstract val result: SearchResults

            data class Content(override val query: String, override val page: Int, override val result: SearchResults) :
                Success()
        }
    }

    /**
     * Shared by overlapping search calls; the call that started last is the one kept here.
     */
    private var lastRequest: Request? = null

    /**
     * Example: a search for "ab" still pending when one for "abc" starts returns Cancelled; only
     * queries are compared, so a newer page of the same query does not cancel it.
     */
    suspend fun search(request: Request): Response = withContext(Dispatchers.IO) {
        lastRequest = request
        val normalizedQuery = request.query.normalizeForComparison()
        // A response whose query no longer matches the latest request is reported as cancelled
        launchRequest(request, normalizedQuery).takeIf { it.query == lastRequest?.query } ?: Response.Cancelled(
            query = request.query,
            page = request.page,
        )
    }

    /**
     * The repository gets the normalized query, but responses carry the raw query so that search
     * can compare them with lastRequest.
     */
    private suspend fun launchRequest(request: Request, normalizedQuery: String) =
        searchResultsRepository.getResults(normalizedQuery, request.page)
            .mapFirst { getResponse(request, it) }
            .reportFailure()
            .getOrDefault(Response.Failure(query = request.query, page = request.page))

    private fun getResponse(request: Request, result: SearchResults) =
        Response.Success.Content(query = request.query, page = request.page, result = result)

}
