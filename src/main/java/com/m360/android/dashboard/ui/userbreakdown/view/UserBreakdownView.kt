/*
 * Builds a learner progress screen from an observed model with four states: a list with a send
 * button, an error placeholder, an empty placeholder and a loading spinner. Each row reports its
 * learner id through two callbacks, one for the whole row and one for the reminder toggle inside
 * it. The send button reports only a click. Which learners are selected, and whether sending is
 * allowed, come back through the next model rather than being held here.
 */
package com.m360.android.dashboard.ui.userbreakdown.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * The progress of each learner of a session; tapping a learner's bell selects them for a reminder
 * ([onAttendanceCellClick]), and the button sends it to those selected; [onClickReport] is kept for
 * the learner's report, which this screen does not show yet.
 */
@Composable
fun UserBreakdownView(
    uiModel: State<UserBreakdownUiModel>,
    onNavigateUp: () -> Unit,
    onClickTemplateLearner: (Id<User>) -> Unit,
    onClickReport: () -> Unit,
    onAttendanceCellClick: (Id<User>) -> Unit,
    onClickSendReminder: () -> Unit,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) {
    // The title is a fixed string resource, so it shows the same in every state, loading and error
    // included.
    Scaffold(
        topBar = {
            M360TopBar(
                title = stringResource(R.string.progress),
                onBack = onNavigateUp,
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
            // Binding the value to state lets each branch use the fields of the smart-cast
            // subtype.
            when (val state = uiModel.value) {
                is UserBreakdownUiModel.Content -> Column(Modifier.fillMaxSize()) {
                    // weight(1f) gives the list all the height left after the button, so the
                    // button stays pinned at the bottom however long the list is.
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        // Rows are not keyed, so they are identified by position; each row's
                        // lambdas capture that row's userId.
                        items(state.users) { user ->
                            UserProgressView(
                                userPortrait = user.portrait,
                                name = user.name,
                                progress = user.progress,
                                score = user.score,
                                isSelectedForReminder = user.isSelectedForReminder,
                                onSelectForReminder = { onAttendanceCellClick(user.userId) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onClickTemplateLearner(user.userId) },
                            )
                        }
                    }
                    // Enabled only while the model's canSendReminder is true. The click carries no
                    // ids, so the selection lives wherever the model is built.
                    M360Button(
                        onClick = onClickSendReminder,
                        text = stringResource(R.string.send_a_reminder),
                        style = M360ButtonStyle.Primary,
                        isEnabled = state.canSendReminder,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    )
                }
                is UserBreakdownUiModel.Error -> ErrorPlaceholderView(uiModel = state.error, onRetry = onRetry)
                is UserBreakdownUiModel.Empty -> PlaceholderView(
                    title = stringResource(R.string.no_ongoing_sessions),
                    description = stringResource(R.string.you_dont_have_any_sessions_in_progress),
                    icon = R.drawable.ic_placeholder_no_message,
                )
                is UserBreakdownUiModel.Loading -> LoadingView()
            }
        }
    }
}
