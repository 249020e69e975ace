/*
 * Renders a session statistics screen from an observed UI model. The top bar's title exists only
 * in the Content state, and the body switches between a loading spinner, an error placeholder with
 * retry, and the content. The content is a pull-to-refresh, scrollable column of the end date, the
 * revive summary and the key metrics card, each fed from fields of the same Content model. User
 * actions pass straight through as callbacks, and the only state kept here is the remembered
 * scroll and refresh state.
 */
package com.m360.android.dashboard.ui.session.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.ui.toAnnotatedString
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.dashboard.ui.session.SessionStatsUiModel

/**
 * A session's statistics: its end date, the learners to revive and the key metrics.
 */
@Composable
internal fun SessionStatsView(
    state: State<SessionStatsUiModel>,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onUserBreakdown: () -> Unit,
    onSendReminder: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading state.value here subscribes this composable, so every new model recomposes the whole
    // screen.
    val uiModel = state.value
    Scaffold(
        topBar = {
            M360TopBar(
                title = (uiModel as? SessionStatsUiModel.Content)?.title.orEmpty(),
                onBack = onBack,
                modifier = Modifier.fillMaxWidth(),
            )
        },
        modifier = modifier,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(M360Theme.colors.backgroundApp)
                .padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            // The Box centres its child, which is what positions the loading and error
            // placeholders; the content fills the box anyway.
            when (uiModel) {
                is SessionStatsUiModel.Content -> ContentView(uiModel, onUserBreakdown, onSendReminder, onRefresh)
                is SessionStatsUiModel.Error -> ErrorPlaceholderView(uiModel = uiModel.error, onRetry = onRetry)
                is SessionStatsUiModel.Loading -> LoadingView()
            }
        }
    }
}

@Composable
private fun ContentView(
    content: SessionStatsUiModel.Content,
    onUserBreakdown: () -> Unit,
    onSendReminder: () -> Unit,
    onRefresh: () -> Unit,
) {
    // The refresh state follows content.isRefreshing and calls onRefresh when the user releases
    // past the threshold. The spinner stops only when a new model reports isRefreshing false.
    val refreshState = rememberPullRefreshState(content.isRefreshing, onRefresh)
    Box(modifier = Modifier.fillMaxSize().pullRefresh(refreshState)) {
        // pullRefresh receives drags through nested scrolling, so the column is made scrollable,
        // even when it fits, for the gesture to reach it. Scrolling comes before padding so the
        // padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(text = content.endDate.toAnnotatedString(), style = M360Theme.typography.mediumCaptionRegular)
            SessionSummaryView(
                learnersToReviveMessage = content.learnersToRevive.toAnnotatedString(),
                learnersToRevivePercentage = content.learnersToRevive.percentage,
                isSendReminderEnabled = content.learnersToRevive.canSendReminder,
                onSendReminder = onSendReminder,
            )
            SessionKeyMetricsView(
                completionRate = content.completionRate,
                successRate = content.successRate,
                onUserBreakdownClick = onUserBreakdown,
            )
        }
        // Drawn after the column, so it sits on top of the content, pinned to the top centre.
        PullRefreshIndicator(
            refreshing = content.isRefreshing,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
