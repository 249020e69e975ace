/*
 * Runs a quick search over courses, paths, program sessions and activities with the stored filter
 * selection and folds the outcome into one Response. execute reads the selected filters first. It
 * passes them, the query, the sort and the platform's program flag to the search repository. A
 * success goes through cleanOutcomes, and a failure becomes a reported Failure; both carry the
 * count of the same selection the search used.
 */
package com.m360.mobile.search.core.interactor

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.boundary.QuickSearchRepository
import com.m360.mobile.search.core.model.QuickSearchItem
import com.m360.mobile.search.core.model.QuickSearchResult
import com.m360.mobile.search.core.model.QuickSearchSection
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrDefault

class QuickSearchInteractor(
    private val searchResultsRepository: QuickSearchRepository,
    private val filtersRepository: FiltersRepository,
    private val platformRepository: PlatformRepository,
) {

    /**
     * The request asks for at most three items per category, which keeps the result to a short
     * preview rather than a full page.
     */
    suspend fun execute(query: String, sort: Sort = Sort.MostRelevant): Response =
        filtersRepository.getSelectedFilters()
            .let {selectedFilters ->
                searchResultsRepository.getQuickSearchResults(
                    searchString = query,
                    sort = sort,
                    filters = selectedFilters,
                    limitPerCategory = 3,
                    withPrograms= platformRepository.withPrograms()
                ).map {
                    // On success the raw result is normalised. On error the throwable is converted
                    // and reported, and merge returns whichever Response the branch built.
                    cleanOutcomes(
                        result = it,
                        query = query,
                        filterCount = selectedFilters.count()
                    )
                }.mapError {
                    val error = it.toM360Error()
                    // Reporting happens here, once per failed search, before the error is handed
                    // back to the caller inside Failure.
                    report(error)
                    Response.Failure(
                        error = error,
                        filtersCount = selectedFilters.count()
                    )
                }.merge()
            }

    /**
     * A category whose section came back as an error is replaced by an empty QuickSearchSection.
     * One failed category therefore still gives a Success, with that section empty, rather than
     * failing the whole search.
     */
    private fun cleanOutcomes(
        result: QuickSearchResult,
        query: String,
        filterCount: Int
    ): Response.Success = Response.Success(
        query = query,
        courses = result.courses.getOrDefault(QuickSearchSection()),
        paths = result.paths.getOrDefault(QuickSearchSection()),
        programSessions = result.programSessions.getOrDefault(QuickSearchSection()),
        activities = result.activities.getOrDefault(QuickSearchSection()),
        filtersCount = filterCount
    )

    sealed class Response {
        data class Success(
            val query: String,
            val courses: QuickSearchSection<QuickSearchItem.Course> = QuickSearchSection(),
            val paths: QuickSearchSection<QuickSearchItem.Path> = QuickSearchSection(),
            val programSessions: QuickSearchSection<QuickSearchItem.ProgramSession> = QuickSearchSection(),
            val activities: QuickSearchSection<QuickSearchItem.Activity> = QuickSearchSection(),
            val filtersCount: Int
        ) : Response()

        data class Failure(
            val filtersCount: Int,
            val error: M360Error
        ) : Response()
    }
}
