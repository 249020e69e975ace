package com.m360.android.validations.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource

import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.M360CollapsingTopBarTitle
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.validations.R
import com.m360.mobile.validations.ui.list.CorrectionsUiModel

/**
 * The page is stateless: all data comes from state, and every user action is reported through the
 * callbacks.
 */
@Composable
fun CorrectionsPage(
    state: State<CorrectionsUiModel>,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The same LazyListState is passed to the list and to the scroll behavior, so the top bar
    // collapses in step with the list's scroll position. Recreating either separately would break
    // that link.
    val listState = rememberLazyListState()
    val scrollBehavior = TopBarScrollBehavior.create(
        listState = listState,
    )
    // nestedScroll has to sit on the Scaffold so that scroll deltas from the list inside reach the
    // top bar's connection before the list consumes them.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            M360CollapsingTopBar(
                state = scrollBehavior.state,
                onBack = onBack,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    M360CollapsingTopBarTitle(
                        title = stringResource(R.string.corrections_title),
                        progress = scrollBehavior.state.progress,
                        modifier = Modifier.align(Alignment.BottomStart),
                    )
                },
            )
        },

        ) { paddingValues ->
        CorrectionsContent(state, listState, onRefresh, onRetry, onSelected, Modifier.padding(paddingValues))
    }
}

@Composable
private fun CorrectionsContent(
    state: State<CorrectionsUiModel>,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box centers the placeholder, loading and error views. The list overrides this with
    // TopCenter so it starts at the top instead of floating in the middle.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading state.value here makes this composable recompose whenever the model changes. Any
        // variant not matched below, such as a new subtype, renders an empty centered Box.
        when (val uiModel = state.value) {
            is CorrectionsUiModel.Content ->
                OpenQuestionsListView(
                    uiModel.isRefreshing,
                    uiModel.corrections,
                    onRefresh,
                    onSelected,
                    listState,
                    Modifier.align(Alignment.TopCenter),
                )

            is CorrectionsUiModel.Error -> ErrorPlaceholderView(uiModel.error, onRetry)

            is CorrectionsUiModel.Loading -> LoadingView()

            // The empty state reuses onRetry for its button, so the user can reload when no
            // corrections were returned.
            CorrectionsUiModel.Empty ->
                PlaceholderView(
                    title = stringResource(R.string.corrections_empty),
                    description = stringResource(R.string.corrections_empty_message),
                    image = R.drawable.ic_placeholder_no_content,
                    buttonText = stringResource(R.string.retry),
                    onButtonClick = onRetry,
                )

            else -> Unit
        }
    }
}
