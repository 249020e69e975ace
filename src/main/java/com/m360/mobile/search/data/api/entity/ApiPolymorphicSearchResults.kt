/*
 * Serializable search response holding a count and a mixed result list that defaults to empty when
 * absent from input.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiPolymorphicSearchResults(
    val count: Int,
    val results: List<ApiPolymorphicSearchResult> = emptyList(),
) {
    /**
     * Each getter re-filters results on every access, keeping their order; count is never derived
     * from these lists.
     */
    val paths: List<ApiSearchResultPath>
        get() = results.filterIsInstance<ApiSearchResultPath>()
    val courses: List<ApiSearchResultCourse>
        get() = results.filterIsInstance<ApiSearchResultCourse>()
    val programs: List<ApiSearchResultProgram>
        get() = results.filterIsInstance<ApiSearchResultProgram>()
    val activities: List<ApiSearchResultActivity>
        get() = results.filterIsInstance<ApiSearchResultActivity>()
}
