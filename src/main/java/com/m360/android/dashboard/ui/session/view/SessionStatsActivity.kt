/*
 * Shows statistics for one session through a Compose screen driven by a SessionStatsPresenter. The
 * session id comes in as an intent extra written by createIntent. The presenter is obtained from
 * Koin and held by presenterInViewModel; it pushes UI models into a Compose state that the view
 * reads, and emits navigation events that two lazily built navigators act on. User actions in the
 * view call back into presenter methods.
 */
package com.m360.android.dashboard.ui.session.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.m360.android.dashboard.navigation.ActivitySendReminderNavigator
import com.m360.android.dashboard.navigation.ActivityUserBreakdownNavigator
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.dashboard.ui.session.SessionStatsUiModel
import com.m360.mobile.dashboard.ui.session.presenter.SessionStatsPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

internal class SessionStatsActivity : FragmentActivity() {
    /**
     * Read from the extra stored under EXTRA_SESSION_ID, so the activity is meant to be launched
     * with an intent from createIntent.
     */
    private val sessionId: String by extra(EXTRA_SESSION_ID)

    /**
     * Built on first use, after the activity and its fragment manager exist.
     */
    private val sendReminderNavigator by lazy { ActivitySendReminderNavigator(supportFragmentManager) }
    private val userBreakdownNavigator by lazy { ActivityUserBreakdownNavigator(this) }

    private val presenter: SessionStatsPresenter by presenterInViewModel(
        createPresenter = {
            getKoinScope().get<SessionStatsPresenter> { parametersOf(it) }
        },
        startPresenter = { start(sessionId) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { sendReminderNavigation.collect(sendReminderNavigator::navigate) },
            { userBreakdownNavigation.collect(userBreakdownNavigator::navigate) },
        ),
    )

    /**
     * Starts as Loading so the view has something to draw before the presenter's first model
     * arrives; setUiModel swaps the value and Compose redraws what reads it.
     */
    private val uiModelState = mutableStateOf<SessionStatsUiModel>(SessionStatsUiModel.Loading)
    private fun setUiModel(uiModel: SessionStatsUiModel) { uiModelState.value = uiModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            M360Theme {
                // The callbacks are, in order: close the screen, retry, user breakdown, send
                // reminder and refresh.
                SessionStatsView(
                    uiModelState,
                    { finish() },
                    { presenter.onRetryClick() },
                    { presenter.onUserBreakdownClick() },
                    { presenter.onSendReminderClick() },
                    { presenter.onRefresh() },
                    Modifier.fillMaxSize(),
                )
            }
        }

        presenter.start(sessionId)
    }

    companion object {
        /**
         * Shared by createIntent and the sessionId delegate, so both must use the same key.
         */
        private const val EXTRA_SESSION_ID = "sessionId"
        fun createIntent(context: Context, sessionId: String) = Intent(context, SessionStatsActivity::class.java).apply {
            putExtra(EXTRA_SESSION_ID, sessionId)
        }
    }
}
