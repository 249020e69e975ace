/*
 * Renders a detail screen for one search result section: a layout with a back action and a title,
 * whose body depends on the current SearchDetailUiModel state. SearchArgs supplies the title,
 * optional count, section type and query, while the ui model picks loading, list, error or empty
 * content. All user actions are passed upward as callbacks. A preview and sample values support
 * design-time rendering.
 */
package com.m360.android.search.ui.detail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.R
import com.m360.android.search.ui.main.view.searchViews.SearchEmptyView
import com.m360.android.search.ui.main.view.searchViews.SearchErrorView
import com.m360.android.search.ui.main.view.searchViews.SearchLoadingView
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.ui.detail.SearchDetailUiModel
import com.m360.mobile.search.ui.main.SearchResultItemUiModel
import com.m360.mobile.search.ui.main.SearchResultNavigation
import com.m360.mobile.search.ui.main.SearchResultSectionType
import com.m360.mobile.util.Id

import kotlin.Pair

@Composable
fun SearchDetailScreen(
    uiModel: SearchDetailUiModel,
    args: SearchArgs,
    onFinish: () -> Unit,
    onSearchResultSelected: (SearchResultNavigation) -> Unit,
    onLoadNextPage: () -> Unit,
    onRetry: () -> Unit
) {
    // When count is present, the title is built from a format resource with the title and count,
    // so "Paths" with 12 fills both into that format; with a null count the plain title is shown.
    SearchDetailLayout(
        onFinish = onFinish,
        title = args.count?.let { count -> stringResource(R.string.search_detail_title_format, args.title, count) }
            ?: args.title
    ) {
        // Any ui model subtype not matched here returns early from the layout content lambda,
        // leaving the body empty.
        when (uiModel) {
            is SearchDetailUiModel.Loading -> SearchLoadingView()
            is SearchDetailUiModel.Content -> SearchDetailListView(
                uiModel = uiModel,
                type = args.type,
                onSearchResultSelected = onSearchResultSelected,
                onLoadNextPage = onLoadNextPage
            )
            is SearchDetailUiModel.Error -> SearchErrorView(
                uiModel = uiModel.error,
                onRetry = onRetry
            )
            is SearchDetailUiModel.Empty -> SearchEmptyView(args.query)
            else -> return@SearchDetailLayout
        }
    }
}

/**
 * Renders the screen for each ui model and args pair from the preview provider, with no-op
 * callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun SearchDetailScreenPreview(
    @PreviewParameter(SearchScreenProvider::class) data: PreviewParams.Data<Pair<SearchDetailUiModel, SearchArgs>>
) {
    M360Theme {
        Surface(
            Modifier.fillMaxSize()
        ) {
            SearchDetailScreen(
                uiModel = data.value().first,
                args = data.value().second,
                onFinish = { },
                onSearchResultSelected = {},
                onLoadNextPage = {},
                onRetry = {}
            )
        }
    }
}

/**
 * Sample args with a count of 12, so the preview takes the formatted-title branch.
 */
internal val args = SearchArgs(
    title = "Paths",
    type = SearchResultSectionType.PATH,
    sort = Sort.MostRelevant,
    query = "Query",
    count = 12
)

private val element = CourseElementUiModel(
    id = "id",
    icon = R.drawable.ic_course_element_question,
    title = "Course on horses",
    type = CourseElement.Type.QUESTION.raw,
    courseId = "id",
    displayPlayArrow = true,
)
/**
 * Uses the same id and courseId as the element above, so the sample item's navigation points at
 * the element it displays.
 */
private val navigation = SearchResultNavigation.CourseElementNavigation(
    id = Id("id"),
    courseId = Id("id"),
    courseElementType = CourseElement.Type.QUESTION
)

/**
 * Sample result item pairing the element's display model with its navigation target.
 */
internal val item = SearchResultItemUiModel.CourseElementItem(
    courseElement = element,
    navigation = navigation
)
