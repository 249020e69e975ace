/*
 * Shows open questions in a vertical list with pull-to-refresh. The caller owns the refreshing
 * flag, the scroll state and both callbacks. A pull gesture calls onRefresh, and the indicator is
 * drawn on top of the list. While a refresh is running, the list shows no rows.
 */
package com.m360.android.validations.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.validations.ui.list.OpenQuestionUiModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OpenQuestionsListView(
    isRefreshing: Boolean,
    items: List<OpenQuestionUiModel>,
    onRefresh: () -> Unit,
    onSelected: (String) -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // The pull state reads isRefreshing on each recomposition, so the spinner stops only once the
    // caller sets it back to false.
    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
    )

    Box(modifier = modifier.pullRefresh(state = state)) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
        ) {
            // Rows are left out while refreshing, so only the indicator shows until the refresh
            // ends.
            if (isRefreshing.not()) {
                // Rows are keyed by elementId so they keep their identity when the list changes,
                // and LazyColumn throws if two items share a key.
                itemsIndexed(items, key = { _, item -> item.elementId }) { index, uiModel ->
                    val userImage = uiModel.userImage as UserPortrait
                    val resultIcon = uiModel.resultIcon
                    // A missing color stays null rather than falling back to a default.
                    val resultIconColor = uiModel.resultIconColor?.toCompose()
                    OpenQuestionCell(
                        uiModel.elementId,
                        userImage,
                        uiModel.userName,
                        uiModel.title,
                        resultIcon,
                        resultIconColor,
                        onSelected = onSelected,
                    )
                    // Dividers go only between rows: with 3 items lastIndex is 2, so they follow
                    // indexes 0 and 1.
                    if (index < items.lastIndex) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = M360Theme.colors.backgroundGallery,
                            thickness = 1.dp
                        )
                    }
                }
            }
        }
        // The indicator is placed after the list in the Box, so it is drawn above the rows.
        PullRefreshIndicator(
            isRefreshing,
            state,
            Modifier.align(Alignment.TopCenter),
        )
    }
}
