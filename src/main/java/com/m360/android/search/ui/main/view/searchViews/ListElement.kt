/*
 * Sealed set of list rows: a section Header carrying title, count and section type, or a
 * SearchResult wrapping one item's ui model.
 */
package com.m360.android.search.ui.main.view.searchViews

import com.m360.mobile.search.ui.main.SearchResultItemUiModel
import com.m360.mobile.search.ui.main.SearchResultSectionType

private sealed class ListElement {
    data class Header(
        val title: String,
        val count: Int,
        val type: SearchResultSectionType,
    ) : ListElement()

    data class SearchResult(val uiModel: SearchResultItemUiModel) : ListElement()
}
