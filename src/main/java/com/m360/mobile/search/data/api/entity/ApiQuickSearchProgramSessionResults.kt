/*
 * Serializable quick-search result holding program sessions plus inherited paging metadata, with a
 * companion factory for a result containing nothing.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchProgramSessionResults(
    val results: List<ApiQuickSearchProgramSession>,
    override val meta: Meta
) : ApiQuickSearchResult() {

    companion object {
        /**
         * Returns no sessions and a Meta built only from Page(0).
         */
        fun empty(): ApiQuickSearchProgramSessionResults {
            return ApiQuickSearchProgramSessionResults(
                results = emptyList(),
                meta = Meta(
                    page = Page(0)
                )
            )
        }
    }
}
