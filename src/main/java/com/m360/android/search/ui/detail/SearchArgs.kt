package com.m360.android.search.ui.detail

import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.ui.main.SearchResultSectionType

/**
 * What the detail screen shows in its header and body: the section's title and result count, its
 * type, the sort and the query it was opened with.
 */
data class SearchArgs(
    val title: String,
    val type: SearchResultSectionType,
    val sort: Sort,
    val count: Int?,
    val query: String,
)
