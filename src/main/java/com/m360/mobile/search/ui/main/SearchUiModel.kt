/*
 * Captures the search screen's state: query, sort and filter count, defaulting to empty, most
 * relevant and zero, plus one required content state.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.search.core.model.Sort

data class SearchUiModel(
    val query: String = "",
    val sort: Sort = Sort.MostRelevant,
    val filterCount: Int = 0,
    val content: Content
) {
    /**
     * Sealed, so the screen is in one of five content states at a time.
     */
    sealed class Content {
        data object Loading : Content()
        data class Error(val error: ErrorUiModel) : Content()
        data object Empty : Content()
        data class QuickSearch(
            val results: List<QuickSearchItemUiModel> = emptyList()
        ) : Content()
        data class FullSearch(
            val sections: List<SearchResultSectionUiModel>,
            val hasPartialError: Boolean = false
        ) : Content()
    }
}
