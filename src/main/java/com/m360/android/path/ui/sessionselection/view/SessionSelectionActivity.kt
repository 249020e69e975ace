/*
 * Shows the sessions of one path and lets the user act on a session. The activity reads the path
 * id from its intent. It gets a presenter through presenterInViewModel, which starts the presenter
 * with that id and passes its navigation events to the PathNavigator. It then renders
 * SessionSelectionView from the presenter's uiModel flow. The view picks a layout for the content,
 * error or loading state, and the map functions choose each session button's label and colours
 * from its action.
 */
package com.m360.android.path.ui.sessionselection.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.ui.view.session.ClassroomInSessionUiModel
import com.m360.android.classroom.ui.view.session.SessionCard
import com.m360.android.classroom.ui.view.session.SlotInSessionViewUiModel
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.path.R
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.Colors
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.path.ui.sessionselection.SessionSelectionPresenter
import com.m360.mobile.path.ui.sessionselection.SessionSelectionUiModel
import com.m360.mobile.path.ui.sessionselection.SessionSelectionUiModel.Content.Session.Action
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SessionSelectionActivity : AppCompatActivity() {

    /**
     * Evaluated on first access. The check throws IllegalStateException when the intent lacks the
     * extra, so launch through createIntent. The !! can still fail if the extra is present but
     * getStringExtra returns null, for example when it holds a non-String value.
     */
    internal val pathId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_PATH_ID)) { "Extra $EXTRA_PATH_ID is required" }
        intent.getStringExtra(EXTRA_PATH_ID)!!
    }

    /**
     * The Koin-created presenter receives the scope handed to createPresenter as a parameter.
     * startPresenter starts it with pathId converted to an Id, so pathId, and therefore the intent
     * extra, must be available whenever that lambda runs.
     */
    internal val presenter: SessionSelectionPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<SessionSelectionPresenter> { parametersOf(scope) }
        },
        startPresenter = { start(pathId.toId()) },
        // Forwards the presenter's navigation events to the navigator
        bindNavigation = { pathNavigation.collect(pathNavigator::navigate) },
    )

    /**
     * Resolved lazily from Koin. Only the bindNavigation lambda above uses it, so it is first
     * touched when navigation is bound.
     */
    private val pathNavigator: PathNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                SessionSelectionView(
                    state = presenter.uiModel.collectAsState(),
                    onBack = ::finish,
                    onRefresh = presenter::onRefresh,
                    onRestart = { presenter.start(pathId.toId()) },
                    onAction = { pathSessionId -> presenter.onAction(pathSessionId) },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    companion object {

        /**
         * Writes the id under EXTRA_PATH_ID, the same key pathId checks and reads, so an intent
         * built here always satisfies that check.
         */
        fun createIntent(context: Context, pathId: String): Intent {
            return Intent(context, SessionSelectionActivity::class.java).putExtra(EXTRA_PATH_ID, pathId)
        }

        private const val EXTRA_PATH_ID = "pathId"
    }
}

@Composable
fun SessionSelectionView(
    state: State<SessionSelectionUiModel>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
    onAction: (Id<PathSession>) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(topBar = {
        M360TopBar(
            title = stringResource(R.string.session_selection_title),
            onBack = onBack,
            modifier = Modifier.fillMaxWidth(),
        )
    }) { padding ->
        Box(
            modifier = modifier
                .background(M360Theme.colors.backgroundApp)
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            // Reading state.value here makes this Scaffold content recompose on each new uiModel.
            // Subtypes other than the three listed leave the centred Box empty.
            when (val model = state.value) {
                is SessionSelectionUiModel.Content -> ContentView(
                    content = model,
                    onRefresh = onRefresh,
                    onAction = onAction,
                    modifier = Modifier.fillMaxSize(),
                )

                is SessionSelectionUiModel.Error -> ErrorPlaceholderView(
                    uiModel = model.error,
                    onRetry = onRestart,
                )

                is SessionSelectionUiModel.Loading -> LoadingView()
                else -> Unit
            }
        }
    }
}

@Composable
private fun ContentView(
    content: SessionSelectionUiModel.Content,
    onRefresh: () -> Unit,
    onAction: (Id<PathSession>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both this state and the indicator below read content.isRefreshing, so the spinner follows
    // the presenter's flag. A pull only calls onRefresh and does not set the flag locally.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = content.isRefreshing,
        onRefresh = onRefresh,
    )
    Box(
        modifier = modifier.pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Sessions that have ended are dropped here, so a list where every session has ended
            // renders as an empty column rather than an error. A remainingSeats string that is
            // null or not a whole number, such as "12+", becomes null. A value like "5" becomes 5.
            items(items = content.sessions.filterNot { it.summary.hasEnded }) { session ->
                SessionCard(
                    title = session.summary.title,
                    hasStarted = session.summary.hasStarted,
                    timeBeforeStartingText = session.summary.timeBeforeStartingText,
                    date = session.summary.date,
                    remainingSeats = session.remainingSeats?.toIntOrNull(),
                    actionTitle = mapActionTitle(session),
                    actionTextColor = mapActionTextColor(session),
                    actionBackgroundColor = mapActionBackgroundColor(session),
                    action = { onAction(session.id) },
                    classrooms = session.classrooms.map { it.toUiModel() },
                )
            }
        }
        // Declared after the LazyColumn inside the same Box, so it draws over the list and
        // overrides the Box's TopStart alignment with TopCenter.
        PullRefreshIndicator(
            refreshing = content.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
private fun SessionSelectionUiModel.Content.Session.Classroom.toUiModel(): ClassroomInSessionUiModel {
    return ClassroomInSessionUiModel(
        title = title,
        slots = slots.map { it.toUiModel() },
    )
}

@Composable
private fun SessionSelectionUiModel.Content.Session.Classroom.Slot.toUiModel(): SlotInSessionViewUiModel {
    return SlotInSessionViewUiModel(
        pointColor = if (isAvailable) M360Theme.colors.success else M360Theme.colors.error,
        day = date,
        hour = time,
        address = address.orEmpty(),
        isTextStruckOut = !isAvailable,
    )
}

@Composable
fun mapActionTitle(session: SessionSelectionUiModel.Content.Session) = when (session.action) {
    Action.Register -> stringResource(R.string.register)
    Action.EnrollmentRequest,
    Action.PluginEnrollmentRequest,
    -> stringResource(R.string.registrationRequest)

    Action.FullSession -> stringResource(R.string.session_full)
}

@Composable
fun mapActionTextColor(session: SessionSelectionUiModel.Content.Session) = when (session.action) {
    // Register uses the primary button colours and both request actions use the secondary ones.
    // FullSession reads fixed Colors values converted with toCompose instead of M360Theme, so its
    // look does not come from the theme.
    Action.Register -> M360Theme.colors.onButtonPrimary
    Action.EnrollmentRequest,
    Action.PluginEnrollmentRequest,
    -> M360Theme.colors.onButtonSecondary
    Action.FullSession -> Colors.onBackgroundBairro.toCompose()
}

@Composable
fun mapActionBackgroundColor(session: SessionSelectionUiModel.Content.Session) = when (session.action) {
    Action.Register -> M360Theme.colors.buttonPrimary
    Action.EnrollmentRequest,
    Action.PluginEnrollmentRequest,
    -> M360Theme.colors.buttonSecondary
    // This must stay paired with mapActionTextColor so each action's text colour is drawn on its
    // matching background, for example onButtonPrimary on buttonPrimary for Register.
    Action.FullSession -> Colors.backgroundGallery.toCompose()
}
