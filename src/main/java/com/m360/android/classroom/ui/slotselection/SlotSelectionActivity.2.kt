package com.m360.android.classroom.ui.slotselection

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
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionUiModel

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
            // Reading state.value here recomposes this screen on every model change; the local val
            // gives smart casts to each branch.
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
                    error = currentState.error,
                    onAction = onRestart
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
    // BottomCenter only places the done button; the list fills the box itself, so the button
    // overlays the last items rather than pushing them up.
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

        // The button is omitted entirely when hidden, not just disabled.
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
    // The refreshing flag comes from the model, not local state, so the spinner stays until the
    // next Content arrives with isRefreshing false.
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
            // The session card is a single unkeyed header item, always first, before the classroom
            // rows.
            item {
                SessionCard(
                    title = content.session.title,
                    hasStarted = content.session.hasStarted,
                    badgeName = content.session.timeBeforeStartingText,
                    date = content.session.date
                )
            }

            // Keys use each classroom's raw id, so ids must be unique within the list or
            // LazyColumn throws; stable keys keep item state attached to the right classroom when
            // the list reorders after a refresh.
            items(
                content.classrooms.size,
                key = { content.classrooms[it].id.raw }
            ) {
                val classroom = content.classrooms[it]
                ClassroomView(
                    title = classroom.classroomTitle,
                    slot = classroom.slots,
                    noSlotAssigned = stringResource(id = R.string.classroom_slot_status_no_slot),
                    onLocation = onLocation
                )
            }
        }

        // Drawn after the list so it sits on top of the items; it must share pullRefreshState with
        // the pullRefresh modifier or the drag gesture and the indicator position fall out of
        // sync.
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
            title = stringResource(id = R.string.slot_selection_done),
            style = M360ButtonStyle.Primary
        )
        // Spacer below the button lifts it 16dp off the bottom edge of the content box.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
