/*
 * Pairs a result count with hits that are already ordered, stamped with the time this object is
 * created.
 */
package com.m360.android.search.core.entity

import org.joda.time.DateTime

data class SearchResults(
    val resultsCount: SearchResultsCount,
    val sortedResults: List<SearchResult>,
    val syncTime: DateTime = DateTime.now(),
)
