/*
 * Preview case that pairs the search-detail error state, built from the generic error model, with
 * the shared preview arguments, so the failure layout can be previewed.
 */
package com.m360.android.search.ui.detail

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import kotlin.Pair

internal object ErrorDetailData : PreviewParams.Data<Pair<SearchDetailUiModel, SearchArgs>> {
    @Composable
    override fun value(): Pair<SearchDetailUiModel, SearchArgs> = SearchDetailUiModel.Error(
        error = ErrorUiModel.generic
    ) to args
}
