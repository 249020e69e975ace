/*
 * Shows one attendance sheet, chosen by an id passed in the launching intent, and lets the user
 * check in by entering a digit code. The activity keeps its presenter inside a ViewModel, starts
 * it with the sheet id and collects its UI model into Compose state. AttendanceSheetView picks a
 * loading, error or content screen from that model, and ContentView then picks the check-in,
 * notification or error layout. User actions flow back to the presenter through lambdas: restart,
 * code edits and code validation. Location taps go to the injected navigator.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.classroom.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetPresenter
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetUiModel
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AttendanceSheetActivity : FragmentActivity() {

    /**
     * Read on first use, not at construction, because the intent is not available until the
     * activity is attached. A missing extra fails the check with an IllegalStateException. If the
     * extra holds a non-String value, getStringExtra returns null and the cast throws.
     */
    private val attendanceSheetId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_ATTENDANCE_SHEET_ID)) { "Extra $EXTRA_ATTENDANCE_SHEET_ID is required" }
        intent.getStringExtra(EXTRA_ATTENDANCE_SHEET_ID) as String
    }

    /**
     * Builds the presenter from the Koin scope and passes the given CoroutineScope as its
     * parameter, so the presenter runs in whatever scope the ViewModel supplies.
     */
    private val createPresenter = { scope: CoroutineScope ->
        getKoinScope().get<AttendanceSheetPresenter>(null) { parametersOf(scope) }
    }

    /**
     * The SavedStateHandle is ignored, so each start only reloads the sheet from its id and
     * restores nothing from saved state.
     */
    private val startPresenter: (AttendanceSheetPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start(attendanceSheetId)
    }

    // The presenter lives in a ViewModel keyed by the presenter class name
    private val presenterViewModel = lazy(LazyThreadSafetyMode.NONE) {
        // Inside this lambda, this is the activity. The factory that receives the activity as
        // saved-state owner is used whenever the activity can provide saved state.
        val factory = when (this) {
            is SavedStateRegistryOwner -> PresenterViewModel.Factory(createPresenter, startPresenter, this)
            else -> PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        }
        // The key is the presenter class name, so a recreated activity gets back the same
        // ViewModel and presenter instead of building new ones.
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this, factory)
            .get(AttendanceSheetPresenter::class.java.name, PresenterViewModel::class.java)
            as PresenterViewModel<AttendanceSheetPresenter>
    }

    init {
        // Runs during construction, before any lifecycle callback. The ViewModel value is read
        // only inside the whenStarted block, so it is not created while the activity is being
        // constructed.
        presenterViewModel.startBinding(this, null, null, emptyList())
        whenStarted { presenterViewModel.value.start() }
    }

    /**
     * Taken from the ViewModel on first access, which is the first composition in onCreate, so it
     * survives configuration changes together with the ViewModel.
     */
    private val presenter: AttendanceSheetPresenter by lazy { presenterViewModel.value.presenter }

    private val locationNavigator: LocationNavigator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // The composition re-runs each time the presenter publishes a new UI model, so the
                // screen always draws the latest state.
                val uiModelState = presenter.uiModel.collectAsState()
                AttendanceSheetView(
                    state = uiModelState,
                    onBack = { finish() },
                    onRestart = { presenter.start(attendanceSheetId) },
                    onSecretCodeUpdated = { presenter.onSecretCodeUpdated() },
                    onSecretCodeValidated = { code -> presenter.onSecretCodeValidated(code) },
                    onLocation = locationNavigator::navigate,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {

        /**
         * The single key shared by createIntent and the lazy reader; changing one without the
         * other makes the check in attendanceSheetId fail.
         */
        private const val EXTRA_ATTENDANCE_SHEET_ID = "attendanceSheetId"

        fun createIntent(context: Context, attendanceSheetId: String): Intent {
            return Intent(context, AttendanceSheetActivity::class.java).apply {
                putExtra(EXTRA_ATTENDANCE_SHEET_ID, attendanceSheetId)
            }
        }
    }
}

@Composable
internal fun AttendanceSheetView(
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
            // The exhaustive when maps each top-level model to one screen. Content is capped at
            // 544dp wide and centred by the Box, so on wide screens it forms a centred column.
            // Because verticalScroll comes before padding, the 16dp and 24dp insets scroll
            // together with the content.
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
    // Content has three sub-states. Only check-in needs the code callbacks, only the error layout
    // omits the slot header, and only notification and check-in can open a location.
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
        // One remembered slot per code digit. The remember calls run in a fixed order, so the
        // digit count must stay the same between recompositions. Slot values survive recomposition
        // but are lost when this view leaves the composition.
        val secretCode = List(AttendanceSheetPresenter.SECRET_CODE_DIGITS_COUNT) { remember { mutableStateOf<String?>(null) } }
        // True only when every slot holds a non-empty value. For example, with four slots holding
        // "1", "2", null and "4" it is false.
        val isComplete = secretCode.all { !it.value.isNullOrEmpty() }
        SlotView(toCheckIn.slot, onLocation, Modifier.fillMaxWidth())
        CodeInputView(secretCode, toCheckIn.wrongCode, onSecretCodeUpdated, Modifier.fillMaxWidth())
        SignatureView(
            toCheckIn.name,
            isComplete,
            {
                // Joins the slots in order, so "1", "2", "3" and "4" become "1234". Any empty slot
                // adds nothing to the joined string.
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
    // The minimum height gives the weighted notification area room to grow. The back button stays
    // below it, at the bottom of the column.
    Column(modifier = modifier.heightIn(min = 400.dp)) {
        SlotView(notification.slot, onLocation, Modifier.fillMaxWidth())
        NotificationsView(
            notification.icon,
            notification.title,
            notification.subtitle,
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
    // Same layout as the notification view but without the slot header, and with a smaller minimum
    // height.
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
    // Shared by the notification and error layouts. Its tap only calls onBack, which finishes the
    // activity.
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
    // Each preview wraps a sample screen in M360Theme, because the composables read theme colours
    // such as backgroundApp.
    M360Theme {
        ComposableSingletonsAttendanceSheetActivityKt.checkInPreview()
    }
}

@PreviewExternal4x
@Composable
private fun AttendanceSheetNotificationsPreview() {
    M360Theme {
        ComposableSingletonsAttendanceSheetActivityKt.notificationPreview()
    }
}

@PreviewExternal4x
@Composable
private fun AttendanceSheetErrorPreview() {
    M360Theme {
        ComposableSingletonsAttendanceSheetActivityKt.errorPreview()
    }
}
