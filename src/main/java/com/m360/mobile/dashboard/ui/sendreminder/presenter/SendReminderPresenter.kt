/*
 * Sends one reminder for the session and learners handed to start, and exposes the dialog's
 * progress as a state flow. start must be called before onSendClick, or the send goes out with an
 * empty session id and no learners.
 */
package com.m360.mobile.dashboard.ui.sendreminder.presenter

import com.m360.mobile.dashboard.core.interactor.SendReminderInteractor
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SendReminderPresenter(
    uiScope: CoroutineScope,
    private val sendReminderInteractor: SendReminderInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<SendReminderUiModel>(SendReminderUiModel.Idle)
    val uiModel: KmpStateFlow<SendReminderUiModel> = KmpStateFlow(_uiModel)

    private var sessionId: String = ""
    private var userIds: List<Id<User>> = emptyList()

    /**
     * Only stores the arguments: nothing is sent until onSendClick, and the state is not reset.
     */
    fun start(sessionId: String, userIds: List<Id<User>>) {
        this.sessionId = sessionId
        this.userIds = userIds
    }

    fun onSendClick() {
        // A reminder already on its way or sent is not sent twice.
        if (_uiModel.value == SendReminderUiModel.Sending || _uiModel.value == SendReminderUiModel.Sent) return
        // Set before the launch, so a second click that comes before the coroutine runs already
        // sees Sending and returns.
        _uiModel.value = SendReminderUiModel.Sending
        launch {
            // After an Error, the guard above lets the user try again with the same session and
            // learners.
            _uiModel.value = when (val response = sendReminderInteractor.execute(Id(sessionId), userIds)) {
                is SendReminderInteractor.Response.Success -> SendReminderUiModel.Sent
                is SendReminderInteractor.Response.Failure -> SendReminderUiModel.Error(errorUiModelMapper.mapError(response.error))
            }
        }
    }
}
