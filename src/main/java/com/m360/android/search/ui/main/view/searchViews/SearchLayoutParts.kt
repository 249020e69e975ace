package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.m360.android.search.R
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.search.ui.main.SearchUiModel

/**
 * Hint shown in the empty search field.
 */
@Composable
internal fun searchFieldPlaceholder() {
    Text(text = stringResource(R.string.search))
}

/**
 * Magnifier at the start of the search field.
 */
@Composable
internal fun searchFieldLeadingIcon() {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

/**
 * Clear button at the end of the search field, shown while the query is not blank.
 */
@Composable
internal fun searchFieldTrailingIcon(query: String, onClear: () -> Unit) {
    searchFieldClearButton(query, onClear)()
}

/**
 * Arrow of the back button.
 */
@Composable
internal fun backIcon() {
    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
}

/**
 * One preview of [SearchLayout] per content state.
 */
internal class SearchUiModelProvider : PreviewParameterProvider<SearchUiModel> {
    override val values: Sequence<SearchUiModel> = sequenceOf(
        SearchUiModel(content = SearchUiModel.Content.Loading),
        SearchUiModel(query = "query", content = SearchUiModel.Content.Empty),
        SearchUiModel(query = "query", content = SearchUiModel.Content.QuickSearch()),
        SearchUiModel(query = "query", content = SearchUiModel.Content.Error(ErrorUiModel.generic)),
    )
}
