/*
 * Drives the magic-link login screen through a state flow that holds either an input form
 * (Content) or a waiting room with a countdown. User input and the email-sending interactor both
 * update that flow. onConfirm reads the current login, rejects a blank one, and requests the email
 * on the presenter's scope. On success it starts a 60-second timer whose values replace the model
 * with a WaitingRoom; on failure the screen returns to the form with an error and keeps the login.
 * reset cancels the countdown and restores an empty form, while start only logs a display event.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.login.analytics.OnChooseMagicLinkEvent
import com.m360.mobile.login.analytics.OnDisplayMagicLinkEvent
import com.m360.mobile.login.analytics.OnResendMagicLinkEvent
import com.m360.mobile.login.core.helper.MagicLinkTimer
import com.m360.mobile.login.core.interactor.TriggerMagicLinkEmailInteractor
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MagicLinkLoginPresenter(
    coroutineScope: CoroutineScope,
    private val uiModelMapper: MagicLinkLoginErrorUiModelMapper,
    private val triggerMagicLinkEmailInteractor: TriggerMagicLinkEmailInteractor,
    private val magicLinkUiModelMapper: MagicLinkUiModelMapper,
    private val localeRepository: LocaleRepository,
    private val countdownTimer: MagicLinkTimer,
    private val analytics: AnalyticsManager
): CoroutineScope by coroutineScope {

    /**
     * Starts as an empty input form; uiModel below exposes it read-only.
     */
    private val _uiModel = MutableStateFlow<MagicLinkUiModel>(MagicLinkUiModel.Content(MagicLinkInputUiModel()))
    public val uiModel = KmpStateFlow<MagicLinkUiModel>(_uiModel)

    /**
     * Holds the collection of the current countdown so that reset and a later resend can cancel
     * it.
     */
    private var countdownJob: Job? = null

    fun start() {
        analytics.logEvent(OnDisplayMagicLinkEvent())
    }

    fun reset() {
        // Both the collecting job and the timer are cancelled before the model is replaced, so the
        // fresh empty form is set after the countdown collection has been cancelled.
        countdownJob?.cancel()
        countdownTimer.cancel()
        _uiModel.value = MagicLinkUiModel.Content(MagicLinkInputUiModel())
    }

    /**
     * Edits are ignored while in the waiting room. In the form, any previous error is cleared and
     * hasLogin follows whether the text is non-blank.
     */
    fun onLoginInputChanged(login: String) {
        _uiModel.update { model ->
            when (model) {
                is MagicLinkUiModel.Content -> model.copy(
                    inputUiModel = model.inputUiModel.copy(
                        login = login,
                        hasLogin = login.isNotBlank(),
                        error = null,
                    )
                )
                is MagicLinkUiModel.WaitingRoom -> model
            }
        }
    }

    /**
     * Analytics is logged before the state changes, so it can tell a first send (Content) from a
     * resend (WaitingRoom). Loading is shown before validation; a blank login then turns loading
     * off and shows the empty-login error without making any request.
     */
    fun onConfirm() {
        sendConfirmAnalyticsEvent()
        showLoading()
        val login = _uiModel.value.getLogin()
        if (isInvalid(login)) return

        launch {
            // The request runs asynchronously with the login captured at confirm time, together
            // with the device language.
            when (val response = triggerMagicLinkEmailInteractor.execute(login, localeRepository.deviceLanguage)) {
                is TriggerMagicLinkEmailInteractor.Response.Success -> {
                    run {
                        countdownTimer.start(60)
                        // Each countdown value overwrites the model directly until the timer flow
                        // ends; a previous countdown collection is replaced.
                        countdownJob?.cancel()
                        countdownJob = launch { countdownTimer.uiModel.collect { countdown ->
                            _uiModel.value = MagicLinkUiModel.WaitingRoom(
                                waitingRoomUiModel = magicLinkUiModelMapper.mapWaitingRoom(
                                    login = login,
                                    secondsRemaining = countdown.secondsRemaining,
                                ).waitingRoomUiModel
                            )
                        } }
                    }
                }
                is TriggerMagicLinkEmailInteractor.Response.Failure ->
                    showError(uiModelMapper.getErrorMessage(response.error))
                // These interactor outcomes map to fixed messages from the mapper, while a generic
                // failure gets a message derived from its error.
                TriggerMagicLinkEmailInteractor.Response.InvalidEmail -> showError(uiModelMapper.invalidEmailError)
                TriggerMagicLinkEmailInteractor.Response.NoMagicLink -> showError(uiModelMapper.noMagicLinkError)
            }
        }
    }

    private fun showLoading() {
        _uiModel.update { model ->
            when (model) {
                is MagicLinkUiModel.Content -> model.copy(
                    inputUiModel = model.inputUiModel.copy(error = null, isLoading = true)
                )
                is MagicLinkUiModel.WaitingRoom -> model
            }
        }
    }

    /**
     * Returns true for a login that is empty or only whitespace, and in that case also sets the
     * empty-login error in the form.
     */
    private fun isInvalid(login: String) =
        (login.isBlank()).also {
            if (it) {
                _uiModel.update { model ->
                    when (model) {
                        is MagicLinkUiModel.Content -> model.copy(
                            inputUiModel = model.inputUiModel.copy(
                                error = uiModelMapper.emptyLoginError,
                                isLoading = false,
                            )
                        )
                        is MagicLinkUiModel.WaitingRoom -> model
                    }
                }
            }
        }

    private fun showError(errorString: String) =
        _uiModel.update { model ->
            when (model) {
                is MagicLinkUiModel.Content -> model.copy(
                    inputUiModel = model.inputUiModel.copy(
                        hasLogin = model.inputUiModel.login.isNotBlank(),
                        error = errorString,
                        isLoading = false,
                    )
                )
                is MagicLinkUiModel.WaitingRoom -> MagicLinkUiModel.Content(
                    inputUiModel = MagicLinkInputUiModel(
                        login = model.waitingRoomUiModel.login,
                        hasLogin = model.waitingRoomUiModel.login.isNotBlank(),
                        error = errorString,
                        isLoading = false,
                    )
                )
            }
        }

    private fun sendConfirmAnalyticsEvent() {
        when (_uiModel.value) {
            is MagicLinkUiModel.Content -> analytics.logEvent(OnChooseMagicLinkEvent())
            is MagicLinkUiModel.WaitingRoom -> analytics.logEvent(OnResendMagicLinkEvent())
        }
    }
}
