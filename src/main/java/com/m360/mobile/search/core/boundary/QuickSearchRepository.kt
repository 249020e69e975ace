/*
 * Defines the contract for fetching quick search results for a query with a sort and a filter
 * selection. The result comes back on the First side of Either, and a failure comes back as a
 * Throwable on the Second side.
 */
package com.m360.mobile.search.core.boundary

import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.search.core.model.QuickSearchResult
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.util.Either

interface QuickSearchRepository {

    /**
     * By default there is no per-category limit, page 1 is requested and programs are included.
     */
    suspend fun getQuickSearchResults(
        searchString: String,
        sort: Sort,
        filters: FilterSelection,
        limitPerCategory: Int? = null,
        page: Int = 1,
        withPrograms: Boolean = true
    ): Either<QuickSearchResult, Throwable>
}
