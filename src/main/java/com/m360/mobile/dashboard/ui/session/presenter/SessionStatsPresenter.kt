/*
 * Drives the statistics screen of one session. start records the id and fetches, the reload
 * actions fetch again, and each fetch replaces the single state flow with Content or Error. The
 * stored sessionId is used by the fetch and by both navigation events, so start must run before
 * any of them. Reminder and user breakdown events go out on two separate shared flows.
 */
package com.m360.mobile.dashboard.ui.session.presenter

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.dashboard.core.entity.SessionStats
import com.m360.mobile.dashboard.core.interactor.GetSessionStatsInteractor
import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation
import com.m360.mobile.dashboard.ui.session.SessionStatsUiModel
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownNavigation
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SessionStatsPresenter(
    uiScope: CoroutineScope,
    private val getSessionStatsInteractor: GetSessionStatsInteractor,
    private val analyticsManager: AnalyticsManager,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<SessionStatsUiModel>(SessionStatsUiModel.Loading)
    val uiModel: KmpStateFlow<SessionStatsUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay, an event emitted while nothing collects is lost; the same holds for the
     * breakdown flow below.
     */
    private val _sendReminderNavigation = MutableSharedFlow<SendReminderNavigation>()
    val sendReminderNavigation: KmpFlow<SendReminderNavigation> = KmpFlow(_sendReminderNavigation)

    private val _userBreakdownNavigation = MutableSharedFlow<UserBreakdownNavigation>()
    val userBreakdownNavigation: KmpFlow<UserBreakdownNavigation> = KmpFlow(_userBreakdownNavigation)

    /**
     * Empty until start runs, so a first start with an empty id returns at once and the screen
     * stays on Loading.
     */
    private var sessionId: String = ""

    /**
     * Starting again with the session already shown does not fetch it twice.
     */
    fun start(sessionId: String) {
        // start("a") fetches, a second start("a") does nothing, and start("b") switches to the new
        // session and fetches it.
        if (sessionId == this.sessionId) return
        this.sessionId = sessionId
        analyticsManager.logEvent("dashboard - open session stats", mapOf("sessionId" to sessionId))
        fetchStats()
    }

    /**
     * Keeps the shown figures with isRefreshing set; from Loading or Error nothing changes until
     * the fetch replaces the state.
     */
    fun onRefresh() {
        _uiModel.update { if (it is SessionStatsUiModel.Content) it.copy(isRefreshing = true) else it }
        fetchStats()
    }

    /**
     * Goes back to Loading first, so an Error is cleared while the fetch runs.
     */
    fun onRetryClick() {
        _uiModel.value = SessionStatsUiModel.Loading
        fetchStats()
    }

    /**
     * Needs no loaded content: only the session id is passed, and the breakdown screen fetches its
     * own data.
     */
    fun onUserBreakdownClick() {
        launch { _userBreakdownNavigation.emit(UserBreakdownNavigation(sessionId)) }
    }

    fun onSendReminderClick() {
        // Ignored until Content exists, since the learners come from the loaded stats; during a
        // refresh, the learners of the previous stats are used.
        val content = _uiModel.value as? SessionStatsUiModel.Content ?: return
        analyticsManager.logEvent("dashboard - send reminder", mapOf("Source" to "session_stats"))
        launch {
            _sendReminderNavigation.emit(SendReminderNavigation(sessionId, content.learnersToRevive.userIds))
        }
    }

    private fun fetchStats() {
        launch {
            // A failure replaces Content too, so a failed refresh hides the figures shown before
            // it.
            _uiModel.value = when (val response = getSessionStatsInteractor.execute(Id(sessionId))) {
                is GetSessionStatsInteractor.Response.Failure ->
                    SessionStatsUiModel.Error(errorUiModelMapper.mapError(response.error))
                is GetSessionStatsInteractor.Response.Success -> response.stats.toUiModel()
            }
        }
    }

    /**
     * The rates are copied unchanged and stay fractions, and the title comes from the embedded
     * session.
     */
    private fun SessionStats.toUiModel() = SessionStatsUiModel.Content(
        title = session.name,
        endDate = EndDate.build(session.endDate),
        learnersToRevive = LearnersToRevive.build(session.learnersToStart, session.learnersToFinish, session.learnersCount),
        completionRate = completionRate,
        successRate = successRate,
        isRefreshing = false,
    )
}
