package com.m360.android.search.ui.detail

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import kotlin.Pair

/**
 * Preview case for content with one item, already in the carrousel and still allowed to be added.
 */
internal object ContentDetailData : PreviewParams.Data<Pair<SearchDetailUiModel, SearchArgs>> {
    @Composable
    override fun value(): Pair<SearchDetailUiModel, SearchArgs> = SearchDetailUiModel.Content(
        inputs = listOf(item),
        canAddToCarrousel = true,
        isInCarrousel = true
    ) to args
}
