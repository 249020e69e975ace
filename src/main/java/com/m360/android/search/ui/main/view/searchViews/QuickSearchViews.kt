/*
 * Renders quick-search results as a scrollable list of rows, each showing a title above a type
 * caption and reporting its navigation target when tapped. QuickSearchResultsListView holds the
 * list scroll state and emits one QuickSearchItem per entry in model.results. Every row forwards
 * its item's navigation value to the same onSearchResultSelected callback, so the caller decides
 * what navigation happens. Scrolling also clears focus through the composition-local focus
 * manager. Two previews render the list and a single row from fixed sample data.
 */
package com.m360.android.search.ui.main.view.searchViews

import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.mobile.search.ui.main.QuickSearchItemUiModel
import com.m360.mobile.search.ui.main.SearchResultNavigation
import com.m360.mobile.search.ui.main.SearchUiModel

@Composable
fun QuickSearchResultsListView(
    model: SearchUiModel.Content.QuickSearch,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    // The remembered state keeps the scroll position across recompositions, and reading
    // isScrollInProgress during composition makes a scroll start trigger a recomposition.
    val lazyColumnState = rememberLazyListState()
    // Hide the keyboard as soon as the user starts scrolling the results
    if (lazyColumnState.isScrollInProgress) {
        // This runs in the composable body rather than in an effect, so it repeats on each
        // recomposition for as long as scrolling lasts.
        focusManager.clearFocus()
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyColumnState,
    ) {
        // No key is given, so rows are identified by position; an empty results list renders an
        // empty column.
        items(model.results) { item ->
            QuickSearchItem(
                model = item,
                onSearchResultSelected = onSearchResultSelected,
            )
        }
    }
}

@Composable
internal fun QuickSearchItem(
    model: QuickSearchItemUiModel,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The type and title are passed in that order to fill the format resource, and the result
    // becomes the click label that accessibility services announce for the row.
    val accessibilityQuickSearchItemLabel = stringResource(
        R.string.quick_search_result_item_accessibility_format,
        model.type,
        model.title,
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = accessibilityQuickSearchItemLabel,
                role = Role.Button,
                onClick = { onSearchResultSelected(model.navigation) },
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = model.title,
            color = M360Theme.colors.foregroundNeutralRegular,
            style = M360Theme.typography.bodyBold,
        )
        // Adds a fixed 4dp gap between the bold title and the smaller type caption.
        Spacer(Modifier.height(4.dp))
        Text(
            text = model.type,
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.mediumCaptionRegular,
        )
    }
}

@Preview
@Composable
private fun QuickSearchScreenPreview() {
    Surface {
        // The modifier passed here is chained before fillMaxSize, so the 8dp padding insets the
        // list inside the surface.
        QuickSearchResultsListView(
            model = SearchUiModel.Content.QuickSearch(
                listOf(
                    QuickSearchItemUiModel(
                        title = "Playlist Example 1",
                        type = "Knowledge playlist",
                        navigation = SearchResultNavigation.TrainingNavigation(TrainingId("id", TrainingType.PROGRAM)),
                    ),
                    QuickSearchItemUiModel(
                        type = "User",
                        title = "User Example 2",
                        navigation = SearchResultNavigation.TrainingNavigation(TrainingId("id2", TrainingType.PROGRAM)),
                    ),
                ),
            ),
            onSearchResultSelected = {},
            modifier = Modifier.padding(8.dp),
        )
    }
}

@Preview
@Composable
private fun QuickSearchItemPreview() {
    Surface {
        // Shows one row on its own, outside any list, with a no-op selection callback.
        QuickSearchItem(
            model = QuickSearchItemUiModel(
                title = "Playlist Example",
                type = "Knowledge playlist",
                navigation = SearchResultNavigation.TrainingNavigation(TrainingId("id", TrainingType.PROGRAM)),
            ),
            onSearchResultSelected = {},
        )
    }
}
