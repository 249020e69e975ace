package com.m360.android.classroom.ui.view.attendancesheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AttendanceSheetActivity : FragmentActivity() {

    /**
     * Read lazily because the intent is not available at construction time; fails fast with
     * IllegalStateException when the extra is absent.
     */
    private val attendanceSheetId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_ATTENDANCE_SHEET_ID)) { "Extra $EXTRA_ATTENDANCE_SHEET_ID is required" }
        // The cast throws if the extra exists but holds null or a non-String value.
        intent.getStringExtra(EXTRA_ATTENDANCE_SHEET_ID) as String
    }

    /**
     * The CoroutineScope handed in by the ViewModel is passed to Koin so the presenter's work
     * follows the ViewModel's lifetime rather than the activity's.
     */
    private val createPresenter = { scope: CoroutineScope ->
        getKoinScope().get<AttendanceSheetPresenter>(null) { parametersOf(scope) }
    }

    private val startPresenter = { presenter: AttendanceSheetPresenter, _: SavedStateHandle ->
        presenter.start(attendanceSheetId)
    }

    // The presenter lives in a ViewModel keyed by the presenter class name
    private val presenterViewModel = lazy(LazyThreadSafetyMode.NONE) {
        // The when is on the activity itself; a FragmentActivity is a SavedStateRegistryOwner, so
        // the stateful Factory is the branch taken and the presenter can receive a
        // SavedStateHandle.
        val factory = when (this) {
            is SavedStateRegistryOwner -> PresenterViewModel.Factory(createPresenter, startPresenter, this)
            else -> PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
        }
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this, factory)
            .get(AttendanceSheetPresenter::class.java.name, PresenterViewModel::class.java)
            as PresenterViewModel<AttendanceSheetPresenter>
    }

    init {
        // Binding is registered in init, before onCreate, so it is in place when the lifecycle
        // starts; the presenter itself is started only once the activity reaches STARTED.
        presenterViewModel.startBinding(this, null, null, emptyList())
        whenStarted { presenterViewModel.value.start() }
    }

    /**
     * Touching this creates the ViewModel, so it must not be read before the activity is attached.
     */
    private val presenter: AttendanceSheetPresenter by lazy { presenterViewModel.value.presenter }

    private val locationNavigator: LocationNavigator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                val uiModelState = presenter.uiModel.collectAsState()
                AttendanceSheetView(
                    output = uiModelState,
                    onBackClick = { finish() },
                    onRetry = { presenter.start(attendanceSheetId) },
                    onSecretCodeUpdated = { presenter.onSecretCodeUpdated() },
                    onSecretCodeValidated = { code -> presenter.onSecretCodeValidated(code) },
                    onLocationNavigateButtonClick = locationNavigator::navigate,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {

        private const val EXTRA_ATTENDANCE_SHEET_ID = "attendanceSheetId"

        fun createIntent(context: Context, attendanceSheetId: String): Intent {
            return Intent(context, AttendanceSheetActivity::class.java).apply {
                putExtra(EXTRA_ATTENDANCE_SHEET_ID, attendanceSheetId)
            }
        }
    }
}
