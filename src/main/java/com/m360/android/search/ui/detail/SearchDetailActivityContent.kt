/*
 * Renders the search detail screen by reading the presenter's UI model as Compose state and
 * packing the activity's title, type, sort, count and query into SearchArgs. Screen callbacks are
 * function objects that finish the activity, call the presenter or rerun the search.
 */
package com.m360.android.search.ui.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

internal class SearchDetailActivityContent(private val activity: SearchDetailActivity) {
    @Composable
    operator fun invoke() {
        // collectAsState makes the screen recompose whenever the presenter's UI model emits a new
        // value.
        val uiState = activity.presenter.uiModel.collectAsState().value
        val args = SearchArgs(
            title = activity.title,
            type = activity.type,
            sort = activity.sort,
            count = activity.count,
            query = activity.query,
        )
        SearchDetailScreen(
            uiModel = uiState,
            args = args,
            onFinish = SearchDetailActivityFinish(activity),
            onSearchResultSelected = SearchDetailActivityResultSelected(activity.presenter),
            onLoadNextPage = SearchDetailActivityLoadNextPage(activity.presenter),
            onRetry = SearchDetailActivityStart(activity)
        )
    }
}
