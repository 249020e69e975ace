/*
 * Holds a list of quick-search course entries with their Meta, as a serializable
 * ApiQuickSearchResult subtype.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchCourseResults(
    val results: List<ApiQuickSearchCourse>,
    override val meta: Meta
) : ApiQuickSearchResult() {

    companion object {
        /**
         * Builds a result with no courses and a Meta wrapping Page(0).
         */
        fun empty(): ApiQuickSearchCourseResults = ApiQuickSearchCourseResults(
            results = emptyList(),
            meta = Meta(Page(0))
        )
    }
}
