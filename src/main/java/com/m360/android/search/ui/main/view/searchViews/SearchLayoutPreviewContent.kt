package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.runtime.Composable

import com.m360.mobile.search.ui.main.SearchUiModel

/**
 * Preview content of [SearchLayout] for the given model, with no-op callbacks.
 */
internal fun searchLayoutPreviewContent(
    model: SearchUiModel
): @Composable () -> Unit = {
    SearchLayout(
        model,
        { },
        { },
        { },
        { },
        { },
        { }
    ) { }
}
