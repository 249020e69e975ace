package com.m360.mobile.search.ui.detail

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.search.ui.main.SearchResultItemUiModel

/**
 * State of the screen listing all the results of one kind of search result.
 */
sealed class SearchDetailUiModel {
    data object Loading : SearchDetailUiModel()

    data object Empty : SearchDetailUiModel()

    data class Error(val error: ErrorUiModel) : SearchDetailUiModel()

    /**
     * [hasPartialError] is set when a part of the results could not be loaded.
     */
    data class Content(
        val items: List<SearchResultItemUiModel>,
        val hasPartialError: Boolean,
        val hasNextPage: Boolean,
    ) : SearchDetailUiModel()
}
