/*
 * Shows the user breakdown screen for one session. createIntent puts the session id into the
 * intent, and the activity reads it lazily and hands it to a presenter that lives in a ViewModel.
 * The Compose view draws the presenter's uiModel state and sends selection, send-reminder and
 * retry actions back to the presenter. The presenter's navigation events go to a navigator built
 * on this activity's fragment manager.
 */
package com.m360.android.dashboard.ui.userbreakdown.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.m360.android.dashboard.navigation.ActivitySendReminderNavigator
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.dashboard.ui.userbreakdown.presenter.UserBreakdownPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class UserBreakdownActivity: FragmentActivity() {

    private val sendReminderNavigator = ActivitySendReminderNavigator(supportFragmentManager)

    /**
     * Worked out once, on first read, with no synchronisation; if the extra is missing, check
     * throws IllegalStateException before the non-null assertion runs.
     */
    private val sessionId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_SESSION_ID)) { "Extra $EXTRA_SESSION_ID is required" }
        intent.getStringExtra(EXTRA_SESSION_ID)!!
    }

    /**
     * Each navigation event the presenter emits goes to sendReminderNavigator, which acts on this
     * activity's supportFragmentManager.
     */
    private val presenter: UserBreakdownPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<UserBreakdownPresenter> { parametersOf(scope) } },
        startPresenter = { start(sessionId) },
        bindNavigation = {
        it.navigation.collect(sendReminderNavigator::navigate)
    })

    companion object {
        private const val EXTRA_SESSION_ID = "sessionId"
        // Open the screen through this, because sessionId fails at first read when the extra is
        // absent.
        fun createIntent(context: Context, sessionId: String) =
            Intent(context, UserBreakdownActivity::class.java).apply {
                putExtra(EXTRA_SESSION_ID, sessionId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            M360Theme {
                UserBreakdownView(
                    uiModel = presenter.uiModel.collectAsState(),
                    onNavigateUp = { finish() },
                    onClickTemplateLearner = { },
                    onClickReport = { },
                    onAttendanceCellClick = { presenter.onSelectForReminder(it) },
                    onClickSendReminder = { presenter.onSendReminderClick() },
                    modifier = Modifier.fillMaxSize(),
                    onRetry = presenter::onRetryClick,
                )
            }
        }

        presenter.start(sessionId)
    }
}
