/*
 * Holds sample Compose lambdas for the quick search views, each building its screen from
 * hard-coded models instead of live search state. The handler arguments passed to the rendered
 * composables are empty lambdas, so these samples draw their UI but ignore interaction.
 */
package com.m360.android.search.ui.main.view.searchViews

import androidx.compose.runtime.Composable

import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.search.ui.main.QuickSearchItemUiModel
import com.m360.mobile.search.ui.main.SearchResultNavigation
import com.m360.mobile.search.ui.main.SearchUiModel

// Shared composable lambdas of the quick search views.
object QuickSearchViewsComposables {
    /**
     * Wraps a model with query "abc" and Empty content in the search layout. The six empty lambdas
     * are passed by position, so their order must follow SearchLayout's parameter order.
     */
    internal val searchEmptyPreview: @Composable () -> Unit = {
        SearchLayout(
            SearchUiModel("abc", content = SearchUiModel.Content.Empty),
            {},
            {},
            {},
            {},
            {},
            {},
        ) {
            // Repeats the model's "abc" query so the empty-state message matches it.
            SearchEmptyView("abc")
        }
    }

    /**
     * Shows one quick search row with a long sample title, a "Course" label and a training
     * navigation of type PROGRAM. Its action lambda is empty.
     */
    internal val quickSearchItemPreview: @Composable () -> Unit = {
        QuickSearchItem(
            QuickSearchItemUiModel(
                "Coaching at Example Corp vs. Traditional Managing - Knowing your role",
                "Course",
                SearchResultNavigation.TrainingNavigation(
                    TrainingId("", TrainingType.PROGRAM),
                ),
            ),
            {},
        )
    }
}
