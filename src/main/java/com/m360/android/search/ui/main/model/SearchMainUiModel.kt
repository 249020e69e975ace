/*
 * Closed set of states the search screen can show: a page of results, past queries, loading,
 * failure, or no match.
 */
package com.m360.android.search.ui.main.model

sealed class SearchMainUiModel {

    data class Results(
        val results: List<Any>,
        val hasMore: Boolean
    ): SearchMainUiModel()

    data class SearchHistory(
        val history: List<String>
    ): SearchMainUiModel()

    object Loading: SearchMainUiModel()

    object Failed: SearchMainUiModel()

    object NoResult: SearchMainUiModel()
}
