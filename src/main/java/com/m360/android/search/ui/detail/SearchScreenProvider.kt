/*
 * Supplies four search-detail preview cases to one preview parameter set, in the order empty,
 * error, loading, content.
 */
package com.m360.android.search.ui.detail

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import kotlin.Pair

internal class SearchScreenProvider : PreviewParams<Pair<SearchDetailUiModel, SearchArgs>>(
    EmptyDetailData,
    ErrorDetailData,
    LoadingDetailData,
    ContentDetailData,
)
