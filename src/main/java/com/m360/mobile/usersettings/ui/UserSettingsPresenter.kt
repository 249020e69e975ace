/*
 * Drives the user settings screen through two flows: a UI state that starts as a placeholder, and
 * a one-shot navigation stream used when the user logs out. The class is itself a CoroutineScope
 * on uiScope's context, so every launch here runs and is cancelled with that scope. Calling
 * start() fetches the shared mode status and legal URLs. Event handlers then either patch the
 * state with copy(), or launch interactor work without touching it.
 */
package com.m360.mobile.usersettings.ui

import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.login.core.interactor.LogoutInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.sharedmode.core.entity.SharedModeStatus
import com.m360.mobile.sharedmode.core.interactor.GetSharedModeStatusInteractor
import com.m360.mobile.sharedmode.core.interactor.SetSharedModeEnabledInteractor
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserSettingsPresenter(
    private val uiScope: CoroutineScope,
    private val getSharedModeStatus: GetSharedModeStatusInteractor,
    private val setSharedModeEnabledInteractor: SetSharedModeEnabledInteractor,
    private val getLegalUrlsInteractor: GetLegalUrlsInteractor,
    private val syncOfflineAttemptsScheduler: SyncOfflineAttemptsJobServiceScheduler,
    private val logoutInteractor: LogoutInteractor,
    private val blockedIdsInteractor: BlockedIdsInteractor,
) : CoroutineScope {

    /**
     * The placeholder gives collectors a value immediately; start() later replaces it.
     */
    private val _uiModel = MutableStateFlow(buildLoadingUiModel())
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * There is no replay or buffer, so emit waits for the current collectors, and a login event
     * emitted with none is dropped.
     */
    private val _navigation = MutableSharedFlow<LoginNavigation.Login>()
    val navigation = KmpFlow(_navigation)

    override val coroutineContext: CoroutineContext
        get() = uiScope.coroutineContext

    fun start() {
        launch {
            // update may rerun its lambda if the state changes concurrently. Because buildUiModel
            // ignores the previous value, any flags set before this point are reset to false.
            _uiModel.update { buildUiModel() }
        }
    }

    private fun buildLoadingUiModel(): UserSettingsUiModel {
        return UserSettingsUiModel(
            sharedModeStatus = SharedModeStatus.Deactivated,
            privacyPolicyUrl = null,
            mobileTermsOfUseUrl = null,
            platformTermsOfUseUrl = null,
            moderationCharterUrl = null,
        )
    }

    /**
     * The shared mode status is read first and kept in both branches. A Failure leaves all four
     * URLs null, exactly like the loading model.
     */
    private suspend fun buildUiModel(): UserSettingsUiModel {
        val sharedModeStatus = getSharedModeStatus().status
        return when (val legalUrls = getLegalUrlsInteractor.execute()) {
            is GetLegalUrlsInteractor.Response.Success -> UserSettingsUiModel(
                sharedModeStatus = sharedModeStatus,
                privacyPolicyUrl = legalUrls.privacyPolicyUrl,
                mobileTermsOfUseUrl = legalUrls.mobileTermsOfUseUrl,
                platformTermsOfUseUrl = legalUrls.platformTermsOfUseUrl,
                moderationCharterUrl = legalUrls.moderationCharterUrl,
            )

            is GetLegalUrlsInteractor.Response.Failure -> UserSettingsUiModel(
                sharedModeStatus = sharedModeStatus,
                privacyPolicyUrl = null,
                mobileTermsOfUseUrl = null,
                platformTermsOfUseUrl = null,
                moderationCharterUrl = null,
            )
        }
    }

    fun onSharedModeEnabled(enabled: Boolean) {
        setSharedModeEnabledInteractor.setEnabled(SetSharedModeEnabledInteractor.Request(enabled))
        // Only enabling changes the state. Disabling just calls the interactor, and the shown
        // status stays as it was.
        if (enabled) {
            _uiModel.update {
                it.copy(
                    sharedModeStatus = SharedModeStatus.Activated,
                    showSharedModeEnabledMessage = true,
                )
            }
        }
    }

    fun onSharedModeEnabledMessageShown() {
        // Clearing the flag after the UI reports it shown keeps the message from reappearing on
        // the next emission.
        _uiModel.update {
            it.copy(showSharedModeEnabledMessage = false)
        }
    }

    fun onUploadOfflineStats() {
        syncOfflineAttemptsScheduler.schedule()
    }

    fun onClearBlocked() {
        launch {
            blockedIdsInteractor.execute(BlockedIdsInteractor.Request.Clear)
        }
    }

    /**
     * Returns the Job so callers can wait for the navigation emit to finish.
     */
    fun onDisconnect(): Job {
        return launch {
            _uiModel.update { it.copy(showLoading = true) }
            // This suspends until logout completes. Its firstOrNull value becomes the SSO logout
            // redirect passed to navigation.
            val redirectUrl = logoutInteractor.logout().firstOrNull
            _navigation.emit(LoginNavigation.Login(ssoLogoutRedirect = redirectUrl))
        }
    }
}
