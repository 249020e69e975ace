/*
 * Pairs a list of quick search activity hits with its Meta as one kind of ApiQuickSearchResult.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchActivityResults(
    val results: List<ApiQuickSearchActivity>,
    override val meta: Meta,
) : ApiQuickSearchResult() {
    companion object {
        /**
         * Builds a result with no hits whose page reports total_results 0, matching the empty
         * list.
         */
        fun empty() = ApiQuickSearchActivityResults(
            results = listOf(),
            meta = Meta(Page(total_results = 0))
        )
    }
}
