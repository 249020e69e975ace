/*
 * Drives the learner breakdown of one session. start records the session id and fetches the
 * learners' progress, and each fetch replaces the state with Empty, Error or Content whose rows
 * all start unselected. The user then toggles rows to build a reminder selection, which lives only
 * in the Content state, so any fetch, a retry included, clears it. Sending emits a navigation
 * event with the selected ids and sends nothing itself.
 */
package com.m360.mobile.dashboard.ui.userbreakdown.presenter

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.dashboard.core.interactor.GetUsersProgressInteractor
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserBreakdownPresenter(
    uiScope: CoroutineScope,
    private val getUsersProgressInteractor: GetUsersProgressInteractor,
    private val userImageFactory: UserImageFactory,
    private val analyticsManager: AnalyticsManager,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<UserBreakdownUiModel>(UserBreakdownUiModel.Loading)
    val uiModel: KmpStateFlow<UserBreakdownUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay, an event emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<SendReminderNavigation>()
    val navigation: KmpFlow<SendReminderNavigation> = KmpFlow(_navigation)

    /**
     * Empty until start runs, so a start with an empty id does nothing.
     */
    private var sessionId: String = ""

    /**
     * Starting again with the session already shown keeps the current selection.
     */
    fun start(sessionId: String) {
        // Returning early on the same id is what keeps the rows and their selection; a different
        // id fetches again and resets them.
        if (sessionId == this.sessionId) return
        this.sessionId = sessionId
        analyticsManager.logEvent("dashboard - open user breakdown", mapOf("sessionId" to sessionId))
        fetchUsers()
    }

    /**
     * Goes back to Loading first, so the old rows and their selection disappear during the fetch.
     */
    fun onRetryClick() {
        _uiModel.value = UserBreakdownUiModel.Loading
        fetchUsers()
    }

    /**
     * Ignored unless Content is shown. Each call flips one learner: selecting A, then B, then A
     * again leaves only B selected, with canSendReminder still true.
     */
    fun onSelectForReminder(userId: Id<User>) {
        _uiModel.update { state ->
            if (state !is UserBreakdownUiModel.Content) return@update state
            // Rows are matched by id; an unknown id yields an equal state, which the state flow
            // does not emit again.
            val users = state.users.map {
                if (it.userId == userId) it.copy(isSelectedForReminder = !it.isSelectedForReminder) else it
            }
            // canSendReminder is recomputed from the new rows in the same update, so the two
            // cannot disagree.
            state.copy(users = users, canSendReminder = users.any { it.isSelectedForReminder })
        }
    }

    fun onSendReminderClick() {
        val content = _uiModel.value as? UserBreakdownUiModel.Content ?: return
        // The selection is read from the rows rather than from canSendReminder, and the ids keep
        // the list's name order.
        val userIds = content.users.filter { it.isSelectedForReminder }.map { it.userId }
        // With nothing selected, neither the analytics event nor the navigation is sent.
        if (userIds.isEmpty()) return
        analyticsManager.logEvent("dashboard - send reminder", mapOf("Source" to "user_breakdown"))
        launch { _navigation.emit(SendReminderNavigation(sessionId, userIds)) }
    }

    private fun fetchUsers() {
        launch {
            // Every row is rebuilt unselected, with canSendReminder false, and a portrait is
            // requested by user id for each learner.
            _uiModel.value = when (val response = getUsersProgressInteractor.execute(Id(sessionId))) {
                is GetUsersProgressInteractor.Response.Failure ->
                    UserBreakdownUiModel.Error(errorUiModelMapper.mapError(response.error))
                is GetUsersProgressInteractor.Response.Success ->
                    if (response.users.isEmpty()) UserBreakdownUiModel.Empty
                    else UserBreakdownUiModel.Content(
                        users = response.users.map {
                            UserBreakdownUiModel.Content.UserProgress(
                                userId = it.userId,
                                portrait = userImageFactory.getPortrait(it.userId),
                                name = it.name,
                                progress = it.progress,
                                score = it.score,
                                isSelectedForReminder = false,
                            )
                        },
                        canSendReminder = false,
                    )
            }
        }
    }
}
