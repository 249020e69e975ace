/*
 * A slot-selection screen for one path session, driven by a presenter's UI model and drawn with
 * Jetpack Compose. The activity reads the path and session ids from its intent extras and gets the
 * presenter through presenterInViewModel, which builds it from the Koin scope and starts it with
 * those ids. The presenter's path navigation events are collected into the PathNavigator.
 * SlotSelectionView switches on the collected model: a loader, an error placeholder, or a
 * pull-to-refresh list with the session card first and one view per classroom, plus a done button
 * when the model asks for it. User actions go back to the presenter as callbacks, and back only
 * finishes the activity.
 */
package com.m360.android.classroom.ui.slotselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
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
import com.m360.android.classroom.R
import com.m360.android.classroom.ui.view.ClassroomView
import com.m360.android.classroom.ui.view.session.SessionCard
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionPresenter
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionUiModel
import com.m360.mobile.path.navigation.PathNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SlotSelectionActivity : AppCompatActivity() {
    /**
     * Both ids are read through the extra delegate under the same keys that createIntent writes,
     * so this screen should be launched with that intent.
     */
    private val pathId: String by extra(EXTRA_PATH_ID)
    private val pathSessionId: String by extra(EXTRA_PATH_SESSION_ID)
    /**
     * The presenter is created from the current Koin scope, with that scope passed as its
     * parameter, and is started with the two ids. Its pathNavigation flow is forwarded to
     * pathNavigator, while location navigation is wired separately in onCreate.
     */
    private val presenter: SlotSelectionPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<SlotSelectionPresenter> { parametersOf(scope) } },
        startPresenter = { start(pathId, pathSessionId) },
        bindNavigation = {
            it.pathNavigation.collect(pathNavigator::navigate)
        },
    )

    private val pathNavigator: PathNavigator by inject()
    private val locationNavigator: LocationNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // collectAsState turns the presenter's model stream into Compose state, so each
                // new model recomposes the view below.
                val uiModel = presenter.uiModel.collectAsState()
                SlotSelectionView(
                    state = uiModel,
                    onDone = presenter::onDone,
                    onBack = ::finish,
                    onRefresh = presenter::onRefresh,
                    onRestart = { presenter.start(pathId, pathSessionId) },
                    onLocation = locationNavigator::navigate,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        private const val EXTRA_PATH_ID = "pathId"
        private const val EXTRA_PATH_SESSION_ID = "pathSessionId"

        /**
         * Builds the only intent shape this activity reads, with both ids stored under the private
         * extra keys.
         */
        fun createIntent(context: Context, pathId: String, pathSessionId: String): Intent =
            Intent(context, SlotSelectionActivity::class.java).apply {
                putExtra(EXTRA_PATH_ID, pathId)
                putExtra(EXTRA_PATH_SESSION_ID, pathSessionId)
            }
    }
}

@Composable
internal fun SlotSelectionView(
    state: State<SlotSelectionUiModel>,
    onDone: () -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(topBar = {
        M360TopBar(
            title = stringResource(id = R.string.title_slot_selection),
            onBack = onBack,
            modifier = Modifier.fillMaxWidth()
        )
    }) { paddingValues ->
        Box(
            modifier
                .background(M360Theme.colors.backgroundApp)
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // The model type picks the body. Any subtype not listed here leaves the centered box
            // empty.
            when (val currentState = state.value) {
                is SlotSelectionUiModel.Loading -> LoadingView()

                is SlotSelectionUiModel.Content -> ContentView(
                    content = currentState,
                    modifier = Modifier.fillMaxSize(),
                    onDone = onDone,
                    onRefresh = onRefresh,
                    onLocation = onLocation,
                )

                is SlotSelectionUiModel.Error -> ErrorPlaceholderView(
                    uiModel = currentState.error,
                    onRetry = onRestart
                )

                else -> Unit
            }
        }
    }
}

@Composable
private fun ContentView(
    content: SlotSelectionUiModel.Content,
    onDone: () -> Unit,
    onRefresh: () -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier
) {
    // Bottom-center alignment places the optional done button over the lower edge of the full-size
    // list, not below it.
    Box(
        modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        SessionWithClassroomsView(
            content = content,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
            onLocation = onLocation,
        )

        // The button shows only while the model sets isDoneVisible, and tapping it calls the
        // presenter's onDone.
        if (content.isDoneVisible) {
            DoneButton(onDone)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SessionWithClassroomsView(
    content: SlotSelectionUiModel.Content,
    onRefresh: () -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier
) {
    // The refresh state follows content.isRefreshing, so the spinner stays up until the presenter
    // sends a model with refreshing cleared. A pull gesture calls onRefresh.
    val pullRefreshState = rememberPullRefreshState(content.isRefreshing, onRefresh)
    Box(
        modifier.pullRefresh(state = pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The session card is always the first list item. Its waiting text is passed only when
            // isUnavailabilityMessageVisible is true and is null otherwise, and no seat count is
            // shown.
            item {
                SessionCard(
                    title = content.session.title,
                    hasStarted = content.session.isAvailable,
                    timeBeforeStartingText = content.session.unavailabilityMessage
                        .takeIf { content.session.isUnavailabilityMessageVisible },
                    date = content.session.dates,
                    remainingSeats = null,
                )
            }

            // Each classroom row is keyed by its raw id, so rows keep their identity when a
            // refresh reorders the list. LazyColumn rejects duplicate keys, so the ids must be
            // unique within the list.
            items(
                content.classrooms.size,
                key = { content.classrooms[it].id.raw }
            ) {
                val classroom = content.classrooms[it]
                // The row has no RSVP and uses the no-slot string when the classroom has no slots.
                // Taps call the classroom's own onTap, and location taps go to the location
                // navigator.
                ClassroomView(
                    classroomTitle = classroom.name,
                    slots = classroom.slots,
                    rsvp = null,
                    noSlotText = stringResource(id = R.string.classroom_slot_status_no_slot),
                    onLocation = onLocation,
                    onClick = classroom.onTap,
                )
            }
        }

        // The indicator is drawn after the list, so it sits on top of it, centered at the top of
        // the refresh box.
        PullRefreshIndicator(
            refreshing = content.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
private fun DoneButton(
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        M360Button(
            onClick = onClick,
            text = stringResource(id = R.string.slot_selection_done),
            style = M360ButtonStyle.Primary
        )
        // The spacer keeps a 16dp gap between the done button and the bottom of the screen.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
