/*
 * Shows a manager's list of sessions in Compose, driven by a presenter that lives in a view model.
 * The presenter's uiModel flow is collected as Compose state and drawn by MySessionsView, which
 * picks content, error, loading or empty views. User actions go straight back to presenter
 * methods. Navigation events come back through the presenter's navigation flow and become either a
 * statistics activity or a reminder flow.
 */
package com.m360.android.dashboard.ui.mysessions.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import com.m360.android.dashboard.R
import com.m360.android.dashboard.navigation.ActivitySendReminderNavigator
import com.m360.android.dashboard.ui.session.view.SessionStatsActivity
import com.m360.android.dashboard.ui.toAnnotatedString
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsNavigation
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsUiModel
import com.m360.mobile.dashboard.ui.mysessions.presenter.MySessionsPresenter
import com.m360.mobile.util.Id
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * The sessions the manager follows; each one opens its statistics or a reminder to its learners.
 */
class MySessionsActivity : FragmentActivity() {

    /**
     * Built on first use, so the navigator and its hold on the fragment manager exist only once a
     * SendReminder event arrives.
     */
    private val sendReminderNavigator by lazy { ActivitySendReminderNavigator(supportFragmentManager) }

    /**
     * presenterInViewModel gets three lambdas: one builds the presenter from the Koin scope,
     * passing the scope it is given as a parameter; one calls start(); one collects the navigation
     * flow into navigate.
     */
    private val presenter: MySessionsPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<MySessionsPresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindNavigation = { navigation.collect(::navigate) },
    )

    /**
     * The activity keeps no screen state of its own; everything shown comes from
     * presenter.uiModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onBack finishes the activity, while every other callback is a presenter method
        // reference, so the presenter alone decides what refresh, restart, see more and send
        // reminder do.
        setContent {
            M360Theme {
                MySessionsView(
                    state = presenter.uiModel.collectAsState(),
                    onBack = { finish() },
                    onRefresh = presenter::onRefresh,
                    onRestart = presenter::onRestart,
                    onSeeMore = presenter::onSeeMore,
                    onSendReminder = presenter::onSendReminder,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    /**
     * Exhaustive over the two navigation types. SessionStats opens a new activity for its
     * sessionId; SendReminder passes its nested navigation value through to the reminder navigator
     * unchanged.
     */
    private fun navigate(navigation: MySessionsNavigation) {
        when (navigation) {
            is MySessionsNavigation.SessionStats ->
                startActivity(SessionStatsActivity.createIntent(this, navigation.sessionId))
            is MySessionsNavigation.SendReminder -> sendReminderNavigator.navigate(navigation.navigation)
        }
    }

    /**
     * The intent carries no extras, because the presenter loads the sessions itself.
     */
    companion object {
        fun createIntent(context: Context) = Intent(context, MySessionsActivity::class.java)
    }
}

/**
 * Takes a State rather than a plain value, so the preview can pass a remembered mutableStateOf.
 * The value is only read inside the Scaffold content, where the model decides which view to draw.
 */
@Composable
internal fun MySessionsView(
    state: State<MySessionsUiModel>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
    onSeeMore: (MySessionsUiModel.Content.Session) -> Unit,
    onSendReminder: (MySessionsUiModel.Content.Session) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the inner Box, not the Scaffold, and the Scaffold's padding
    // keeps that Box below the top bar.
    Scaffold(
        topBar = {
            M360TopBar(
                title = stringResource(R.string.my_sessions),
                onBack = onBack,
                modifier = Modifier.fillMaxWidth()
            )
        }
    ) { paddingValues ->
        Box(
            modifier = modifier
                .background(M360Theme.colors.backgroundApp)
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // Error retries through onRestart, not onRefresh. Any model type not matched here
            // draws nothing.
            when (val uiModel = state.value) {
                is MySessionsUiModel.Content -> ContentView(
                    content = uiModel,
                    onRefresh = onRefresh,
                    onSeeMore = onSeeMore,
                    onSendReminder = onSendReminder,
                    modifier = Modifier.fillMaxSize()
                )
                is MySessionsUiModel.Error -> ErrorPlaceholderView(
                    uiModel = uiModel.error,
                    onRetry = onRestart
                )
                is MySessionsUiModel.Loading -> LoadingView()
                is MySessionsUiModel.Empty -> EmptyView()
                else -> Unit
            }
        }
    }
}

@Composable
private fun ContentView(
    content: MySessionsUiModel.Content,
    onRefresh: () -> Unit,
    onSeeMore: (MySessionsUiModel.Content.Session) -> Unit,
    onSendReminder: (MySessionsUiModel.Content.Session) -> Unit,
    modifier: Modifier = Modifier
) {
    // The spinner is driven by content.isRefreshing, so after onRefresh the presenter must emit
    // Content with isRefreshing true and later false. Otherwise the indicator never shows or never
    // hides.
    val state = rememberPullRefreshState(content.isRefreshing, onRefresh)

    // pullRefresh sits on the Box around the list, so an overscroll at the top of the LazyColumn
    // starts the refresh.
    Box(modifier = modifier.pullRefresh(state)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No item key is given, so rows are matched by position. Each row's callbacks capture
            // its own session, so the presenter receives the whole session model.
            items(content.sessions) { session ->
                SessionView(
                    session = session,
                    onSeeMore = { onSeeMore(session) },
                    onSendReminder = { onSendReminder(session) }
                )
            }
        }

        // Drawn after the list so it sits on top of it, pinned to the top centre.
        PullRefreshIndicator(
            refreshing = content.isRefreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Adapts a session model to the SessionView overload that takes display values. Both end date and
 * learners to revive become annotated strings. progress is the raw fraction, e.g. 0.42f for the
 * first preview session, and canSendReminder is passed as is.
 */
@Composable
internal fun SessionView(
    session: MySessionsUiModel.Content.Session,
    onSeeMore: () -> Unit,
    onSendReminder: () -> Unit,
    modifier: Modifier = Modifier
) =
    SessionView(
        subtitle = session.endDate.toAnnotatedString(),
        title = session.title,
        toRevive = session.learnersToRevive.toAnnotatedString(),
        progress = session.learnersToRevive.percentage,
        canSendReminder = session.learnersToRevive.canSendReminder,
        onSeeMore = { onSeeMore() },
        onSendReminder = { onSendReminder() },
        modifier = modifier
    )

/**
 * Used when the presenter reports no sessions, as opposed to an empty Content list, which would
 * draw an empty LazyColumn.
 */
@Composable
private fun EmptyView() {
    PlaceholderView(
        title = stringResource(R.string.no_ongoing_sessions),
        description = stringResource(R.string.you_dont_have_any_sessions_in_progress),
        icon = R.drawable.ic_placeholder_no_message
    )
}

/**
 * Sample data: one session with Low urgency and a 0.42 fraction, another with High urgency and
 * 0.75. Both can send a reminder, and isRefreshing is false, so no spinner shows.
 */
@Composable
private fun MySessionsPreview() {
    val uiModel = MySessionsUiModel.Content(
        sessions = listOf(
            MySessionsUiModel.Content.Session(
                identifier = Id("session1"),
                title = "Session with everything",
                endDate = EndDate(
                    message = "Ending in 1 month",
                    urgency = EndDate.Urgency.Low
                ),
                learnersToRevive = LearnersToRevive(
                    userIds = emptyList(),
                    highlight = "15 learners",
                    message = "haven't started session",
                    percentage = 0.42f,
                    canSendReminder = true
                )
            ),
            MySessionsUiModel.Content.Session(
                identifier = Id("session2"),
                title = "Session with nothing",
                endDate = EndDate(
                    message = "Ending in 1 day",
                    urgency = EndDate.Urgency.High
                ),
                learnersToRevive = LearnersToRevive(
                    userIds = emptyList(),
                    highlight = "15 learners",
                    message = "haven't finished session",
                    percentage = 0.75f,
                    canSendReminder = true
                )
            )
        ),
        isRefreshing = false
    )

    M360Theme {
        // The sample is wrapped in a remembered State because MySessionsView reads a State, not a
        // plain model. All callbacks are no-ops.
        val state = remember { mutableStateOf<MySessionsUiModel>(uiModel) }
        MySessionsView(
            state = state,
            onBack = {},
            onRefresh = {},
            onRestart = {},
            onSeeMore = {},
            onSendReminder = {},
            modifier = Modifier.fillMaxSize()
        )
    }
}
