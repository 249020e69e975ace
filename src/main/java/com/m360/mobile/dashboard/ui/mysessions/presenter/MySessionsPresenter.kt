/*
 * Drives the sessions list screen. start and both reload actions go through fetchSessions, which
 * launches a fetch in the UI scope and replaces the single state flow with Error, Empty or
 * Content. Each reload launches its own coroutine, and whichever finishes last sets the state. Row
 * actions emit navigation events on a separate shared flow.
 */
package com.m360.mobile.dashboard.ui.mysessions.presenter

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.dashboard.core.entity.Session
import com.m360.mobile.dashboard.core.interactor.GetMySessionsInteractor
import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsNavigation
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsUiModel
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MySessionsPresenter(
    uiScope: CoroutineScope,
    private val getMySessionsInteractor: GetMySessionsInteractor,
    private val analyticsManager: AnalyticsManager,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<MySessionsUiModel>(MySessionsUiModel.Loading)
    val uiModel: KmpStateFlow<MySessionsUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay, an event emitted while nothing collects is dropped; while a collector is
     * present, emit suspends until that collector takes the event.
     */
    private val _navigation = MutableSharedFlow<MySessionsNavigation>()
    val navigation: KmpFlow<MySessionsNavigation> = KmpFlow(_navigation)

    fun start() {
        analyticsManager.logEvent("dashboard - open my sessions")
        fetchSessions()
    }

    /**
     * Keeps the current rows visible with isRefreshing set; from Loading, Empty or Error the state
     * stays as it is until the fetch ends. The fetch always replaces the state, so isRefreshing
     * goes back to false, or the rows give way to Empty or Error.
     */
    fun onRefresh() {
        _uiModel.update { if (it is MySessionsUiModel.Content) it.copy(isRefreshing = true) else it }
        fetchSessions()
    }

    /**
     * Unlike onRefresh, this first drops whatever is shown back to Loading, for example after an
     * Error.
     */
    fun onRestart() {
        _uiModel.value = MySessionsUiModel.Loading
        fetchSessions()
    }

    /**
     * Passes only the raw id, and the stats screen fetches the session itself.
     */
    fun onSeeMore(session: MySessionsUiModel.Content.Session) {
        launch { _navigation.emit(MySessionsNavigation.SessionStats(session.identifier.raw)) }
    }

    /**
     * The learners to remind come from the row's LearnersToRevive, which was built at fetch time,
     * not from a new fetch.
     */
    fun onSendReminder(session: MySessionsUiModel.Content.Session) {
        analyticsManager.logEvent("dashboard - send reminder", mapOf("Source" to "my_sessions"))
        launch {
            _navigation.emit(
                MySessionsNavigation.SendReminder(
                    SendReminderNavigation(session.identifier.raw, session.learnersToRevive.userIds)
                )
            )
        }
    }

    private fun fetchSessions() {
        launch {
            // An empty list becomes Empty rather than a Content with no rows, so Content always
            // holds at least one session.
            _uiModel.value = when (val response = getMySessionsInteractor.execute()) {
                is GetMySessionsInteractor.Response.Failure ->
                    MySessionsUiModel.Error(errorUiModelMapper.mapError(response.error))
                is GetMySessionsInteractor.Response.Success ->
                    if (response.sessions.isEmpty()) MySessionsUiModel.Empty
                    else MySessionsUiModel.Content(response.sessions.map { it.toUiModel() }, isRefreshing = false)
            }
        }
    }

    /**
     * EndDate and LearnersToRevive are built from the entity when it is fetched, so a row stays as
     * it is until the next fetch.
     */
    private fun Session.toUiModel() = MySessionsUiModel.Content.Session(
        identifier = id,
        title = name,
        endDate = EndDate.build(endDate),
        learnersToRevive = LearnersToRevive.build(learnersToStart, learnersToFinish, learnersCount),
    )
}
