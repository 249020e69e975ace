/*
 * Serves search pages from the network while remembering the query string and result count of the
 * last successful fetch, so a later count request for the same string can be answered without a
 * call. The two fields are written together on each success and cleared together by cleanCache. A
 * count request reads this memory only when the string matches and its sync time is newer than the
 * limit. Otherwise it fetches page 0 and returns that page's total, which also refreshes the
 * memory.
 */
package com.m360.android.search.data.cache

import com.m360.android.search.core.boundary.SearchRepository
import com.m360.android.search.core.entity.SearchResults
import com.m360.android.search.core.entity.SearchResultsCount
import com.m360.android.search.data.api.NetworkSearchRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.cache.CacheContainer

import javax.inject.Inject

import org.joda.time.DateTime

class CachedSearchRepository @Inject constructor(
    private val networkSearchRepository: NetworkSearchRepository,
) : SearchRepository,
    CacheContainer {

    private var query: String? = null
    private var cachedResultsCount: SearchResultsCount? = null

    override suspend fun getResults(searchString: String, page: Int): Either<SearchResults, Throwable> {
        return getNetworkResults(searchString, page)
    }

    private suspend fun getNetworkResults(searchString: String, page: Int): Either<SearchResults, Throwable> {
        val result = networkSearchRepository.getResults(searchString, page)
        // Failures leave the previous query and count in place.
        if (result is Either.First) {
            cacheResults(searchString, result.value)
        }
        return result
    }

    private fun cacheResults(searchString: String, results: SearchResults) {
        query = searchString
        cachedResultsCount = results.resultsCount
    }

    override suspend fun getResultsCount(searchString: String, cacheSyncTimeLimit: DateTime?): Either<Int, Throwable> {
        val timeLimit = cacheSyncTimeLimit ?: DEFAULT_SYNC_TIME_LIMIT
        val cached = getCachedResultsCount(searchString, timeLimit)
        return if (cached is Either.First) {
            Success(cached.value)
        } else {
            getNetworkResultsCount(searchString)
        }
    }

    // A missing or stale cache ends up as a failure, so the caller falls back to the network.
    private fun getCachedResultsCount(
        searchString: String,
        cacheSyncTimeLimit: DateTime,
    ): Either<Int, Throwable> = try {
        // A null count or a failed check makes takeIf yield null, so the !! throws and the catch
        // turns that into the Failure.
        Success(
            cachedResultsCount?.takeIf {
                isCacheValid(searchString, it, cacheSyncTimeLimit)
            }!!
                .totalCount
        )
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * The string must match exactly and the sync time must be strictly after the limit. With the
     * default limit, a count synced 23 hours ago is valid and one synced 25 hours ago is not.
     */
    private fun isCacheValid(
        searchString: String,
        resultsCount: SearchResultsCount,
        cacheSyncTimeLimit: DateTime,
    ) =
        query == searchString &&
                resultsCount.syncTime.isAfter(cacheSyncTimeLimit)

    /**
     * Page 0 goes through getNetworkResults, so a success here also refreshes the cached count.
     */
    private suspend fun getNetworkResultsCount(searchString: String): Either<Int, Throwable> {
        return getNetworkResults(
            searchString = searchString,
            page = 0,
        )
            .map {
                it.resultsCount.totalCount
            }
    }

    override fun cleanCache() {
        query = null
        cachedResultsCount = null
    }

    companion object {
        /**
         * This is evaluated on each read, so the default limit is always one day before now.
         */
        private val DEFAULT_SYNC_TIME_LIMIT get() = DateTime.now().minusDays(1)
    }
}
