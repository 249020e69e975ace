/*
 * Serializable quick-search result that pairs the matched paths with the meta its
 * ApiQuickSearchResult parent requires.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchPathResults(
    val results: List<ApiQuickSearchPath>,
    override val meta: Meta,
): ApiQuickSearchResult() {
    companion object {
        /**
         * Builds a result with no paths and meta set to Page(0).
         */
        fun empty() = ApiQuickSearchPathResults(
            results = emptyList(),
            meta = Meta(page = Page(0)),
        )
    }
}
