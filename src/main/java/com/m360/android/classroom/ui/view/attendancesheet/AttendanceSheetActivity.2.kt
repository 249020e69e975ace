package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetUiModel

@Composable
private fun AttendanceSheetView(
    state: State<AttendanceSheetUiModel>,
    onBack: () -> Unit,
    onRestart: () -> Unit,
    onSecretCodeUpdated: () -> Unit,
    onSecretCodeValidated: (String) -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = {
            M360TopBar(
                stringResource(R.string.attendance_sheet_title),
                onBack,
                Modifier.fillMaxWidth(),
            )
        },
    ) { paddingValues ->
        Box(
            modifier = modifier
                .background(M360Theme.colors.backgroundApp)
                .padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            // The three cases cover every kind of model: full content, a retryable error that
            // calls onRestart, and a loading spinner.
            when (val value = state.value) {
                is AttendanceSheetUiModel.Content ->
                    ContentView(
                        value.state,
                        onBack,
                        onSecretCodeUpdated,
                        onSecretCodeValidated,
                        onLocation,
                        Modifier
                            .widthIn(max = 544.dp)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                    )
                is AttendanceSheetUiModel.Error -> ErrorPlaceholderView(value.error, onRestart)
                is AttendanceSheetUiModel.Loading -> LoadingView()
            }
        }
    }
}

@Composable
private fun ContentView(
    state: AttendanceSheetUiModel.Content.State,
    onBack: () -> Unit,
    onSecretCodeUpdated: () -> Unit,
    onSecretCodeValidated: (String) -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Content has its own sub-states: check-in needs code input and location, while the
    // notification and error views only offer a way back.
    when (state) {
        is AttendanceSheetUiModel.Content.State.ToCheckIn ->
            ToCheckInView(
                state,
                onSecretCodeUpdated,
                onSecretCodeValidated,
                onLocation,
                modifier,
            )
        is AttendanceSheetUiModel.Content.State.Notification ->
            NotificationView(state, onBack, onLocation, modifier)
        is AttendanceSheetUiModel.Content.State.Error -> ErrorView(state, onBack, modifier)
    }
}

@Composable
private fun ToCheckInView(
    toCheckIn: AttendanceSheetUiModel.Content.State.ToCheckIn,
    onSecretCodeUpdated: () -> Unit,
    onSecretCodeValidated: (String) -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Four slots, each remembered separately; the count is fixed, so remember calls keep a
        // stable order across recompositions. Changing the size of the list between compositions
        // would shift which state each slot reads.
        val secretCode = List(4) { remember { mutableStateOf<String?>(null) } }
        // The code is complete only when every slot holds a non-empty value; a null slot and an
        // empty slot both count as unfilled.
        val isComplete = secretCode.all { !it.value.isNullOrEmpty() }
        SlotView(toCheckIn.slot, onLocation, Modifier.fillMaxWidth())
        CodeInputView(secretCode, toCheckIn.isError, onSecretCodeUpdated, Modifier.fillMaxWidth())
        SignatureView(
            toCheckIn.name,
            isComplete,
            {
                // Slots are joined in order with no separator, so slots "1", "2", "3", "4" give
                // "1234". Null slots become empty strings here, but the button is only enabled
                // once isComplete is true.
                onSecretCodeValidated(
                    secretCode.joinToString("") { it.value.orEmpty() },
                )
            },
            Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun NotificationView(
    notification: AttendanceSheetUiModel.Content.State.Notification,
    onBack: () -> Unit,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Minimum height gives the weighted notification area room to grow; without it the content
    // could shrink to its intrinsic size inside the scroll.
    Column(modifier = modifier.heightIn(min = 400.dp)) {
        SlotView(notification.slot, onLocation, Modifier.fillMaxWidth())
        NotificationsView(
            notification.icon,
            notification.title,
            notification.message,
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f),
        )
        BackButton(onBack)
    }
}

@Composable
private fun ErrorView(
    error: AttendanceSheetUiModel.Content.State.Error,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same layout as NotificationView but without the slot header, so the minimum height is
    // smaller.
    Column(modifier = modifier.heightIn(min = 300.dp)) {
        NotificationsView(
            error.icon,
            error.title,
            error.message,
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f),
        )
        BackButton(onBack)
    }
}

@Composable
private fun BackButton(onBack: () -> Unit) {
    M360Button(
        onBack,
        stringResource(R.string.attendance_sheet_cancel_button_title),
        M360ButtonStyle.Secondary,
        Modifier.fillMaxWidth(),
    )
}

@PreviewExternal4x
@Composable
private fun AttendanceSheetCheckInPreview() {
    M360Theme {
        // The previews pass no-op callbacks; only the stubbed model changes between them.
        AttendanceSheetView(remember { mutableStateOf(AttendanceSheetUiModelStubs.checkIn) }, {}, {}, {}, {}, {})
    }
}

@PreviewExternal4x
@Composable
private fun AttendanceSheetNotificationsPreview() {
    M360Theme {
        AttendanceSheetView(remember { mutableStateOf(AttendanceSheetUiModelStubs.notification) }, {}, {}, {}, {}, {})
    }
}

@PreviewExternal4x
@Composable
private fun AttendanceSheetErrorPreview() {
    M360Theme {
        AttendanceSheetView(remember { mutableStateOf(AttendanceSheetUiModelStubs.error) }, {}, {}, {}, {}, {})
    }
}
