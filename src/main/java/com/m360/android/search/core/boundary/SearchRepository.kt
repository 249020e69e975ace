/*
 * Declares the search data source, with paged result lookup and a total count; each call returns
 * either its value or the Throwable that stopped it.
 */
package com.m360.android.search.core.boundary

import com.m360.android.search.core.entity.SearchResults
import com.m360.mobile.util.Either
import org.joda.time.DateTime

interface SearchRepository {
    suspend fun getResults(searchString: String, page: Int): Either<SearchResults, Throwable>
    suspend fun getResultsCount(
        searchString: String,
        cacheSyncTimeLimit: DateTime? = null
    ): Either<Int, Throwable>
}
