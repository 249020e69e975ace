/*
 * Preview case that pairs the search-detail loading state with the shared preview arguments,
 * showing the screen before any results arrive.
 */
package com.m360.android.search.ui.detail

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import kotlin.Pair

internal object LoadingDetailData : PreviewParams.Data<Pair<SearchDetailUiModel, SearchArgs>> {
    @Composable
    override fun value(): Pair<SearchDetailUiModel, SearchArgs> = SearchDetailUiModel.Loading to args
}
