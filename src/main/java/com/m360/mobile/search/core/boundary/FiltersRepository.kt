/*
 * Separates the filters fetched per search text and language, which can fail, from the static
 * filters and the saved selection, which are read and written synchronously without an error
 * result.
 */
package com.m360.mobile.search.core.boundary

import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.util.Either

/**
 * Filter options of the search, and the user's current selection.
 */
interface FiltersRepository {
    suspend fun getDynamicFilters(
        searchString: String,
        lang: String,
    ): Either<Map<FilterCategory, List<Filter>>, Throwable>

    fun getSelectedFilters(): FilterSelection

    fun saveSelectedFilters(selection: FilterSelection)

    fun getStaticFilters(): Map<FilterCategory, List<Filter>>
}
