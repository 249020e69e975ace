package com.m360.android.search.ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.search.ui.main.view.searchViews.SearchResultItem
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import com.m360.mobile.search.ui.main.SearchResultNavigation
import com.m360.mobile.search.ui.main.SearchResultSectionType

/**
 * All the loaded results of one section, under a notice when some results could not be loaded.
 * While more pages exist a progress row closes the list; it asks for the next page when it comes
 * into view.
 */
@Composable
fun SearchDetailListView(
    uiModel: SearchDetailUiModel.Content,
    type: SearchResultSectionType,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
    onLoadNextPage: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth().accessibilityId("search_detail_${type.name.lowercase()}")) {
        if (uiModel.hasPartialError) {
            item(key = "partial_error") {
                Text(
                    text = stringResource(R.string.placeholder_no_connection_title),
                    color = M360Theme.colors.onBackgroundNight,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
        items(uiModel.items) { item ->
            SearchResultItem(item, onSearchResultSelected)
        }
        if (uiModel.hasNextPage) {
            item(key = "next_page") {
                // Keyed on the item count, so a new page request is made only once per loaded page.
                LaunchedEffect(uiModel.items.size) { onLoadNextPage() }
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
