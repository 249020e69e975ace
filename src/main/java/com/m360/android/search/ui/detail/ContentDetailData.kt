package com.m360.android.search.ui.detail

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import kotlin.Pair

/**
 * Preview case for content with one item, a partial error notice and a next page to load.
 */
internal object ContentDetailData : PreviewParams.Data<Pair<SearchDetailUiModel, SearchArgs>> {
    @Composable
    override fun value(): Pair<SearchDetailUiModel, SearchArgs> = SearchDetailUiModel.Content(
        items = listOf(item),
        hasPartialError = true,
        hasNextPage = true
    ) to args
}
