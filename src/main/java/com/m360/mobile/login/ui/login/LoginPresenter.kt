/*
 * Drives the login screen by holding one LoginUiModel in a state flow and sending one-off
 * navigation events through a shared flow. start() sets config-derived flags and marks the model
 * loading. It then fetches login details in this presenter's scope and replaces the model with the
 * mapped result. The continue and back methods only switch the model's state, except SSO with
 * exactly one descriptor, which navigates straight to its URL. Between registerNetworkChecker and
 * unregisterNetworkChecker, a listener keeps isOffline current.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.account.core.entity.LoginDetails
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.core.interactor.GetLoginDetailsInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.network.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginPresenter(
    coroutineScope: CoroutineScope,
    private val getLoginDetailsInteractor: GetLoginDetailsInteractor,
    private val networkChecker: NetworkChecker,
    private val configRepository: ConfigRepository,
    private val uiModelMapper: LoginUiModelMapper,
) : CoroutineScope by coroutineScope {

    /**
     * Computed on each access, so start reads the network status at the moment the fetched details
     * are mapped.
     */
    private val isOffline
        get() = networkChecker.isNetworkAvailable().not()

    /**
     * Read from config on every access; a blank value becomes null, which makes getLoginDetails
     * skip the request.
     */
    private val companyId
        get() = configRepository.getConfigValue(LoginConfig.companyId).ifBlank { null }

    /**
     * The initial model uses the company id read at construction, before start() runs.
     */
    private val _uiModel =
        MutableStateFlow(LoginUiModel.default(companyId))
    val uiModel: KmpStateFlow<LoginUiModel> = KmpStateFlow(_uiModel)

    /**
     * This flow has no replay, so an event emitted while nothing is collecting is dropped rather
     * than kept for a later collector.
     */
    private val _navigation = MutableSharedFlow<LoginNavigation>()
    val navigation: SharedFlow<LoginNavigation> = _navigation

    fun start() {
        val isSelfRegistrationVisible =
            configRepository.getConfigValue(LoginConfig.isSelfRegistrationVisible)
        val ssoGroupId = configRepository.getConfigValue(LoginConfig.ssoGroupId).ifBlank { null }

        _uiModel.update {
            it.copy(
                selfRegistrationVisible = isSelfRegistrationVisible,
                isSsoGroupIdMissing = ssoGroupId == null,
                isLoading = true,
            )
        }

        launch {
            val loginDetails = getLoginDetails(groupId = ssoGroupId, companyId = companyId)
            val ssos = loginDetails.ssoDescriptors
            // True unless there is exactly one SSO descriptor, in which case that descriptor's
            // isMixed decides. For example, zero or two descriptors give true, while one
            // descriptor with isMixed false gives false.
            val displaySsoLogo =
                ssos.firstOrNull()?.let { if (ssos.size == 1) it else null }?.isMixed ?: true

            // Replaces the whole model rather than copying, so fields set earlier, such as
            // isSsoGroupIdMissing, are set again on the mapped result.
            _uiModel.value = uiModelMapper.mapStart(
                ssos = ssos,
                selfRegistrationVisible = isSelfRegistrationVisible,
                isPasswordLoginVisible = displaySsoLogo,
                isOffline = isOffline,
                isMagicLinkAvailable = loginDetails.isMagicLinkAvailable,
                isLoading = false,
            ).copy(isSsoGroupIdMissing = ssoGroupId == null)
        }
    }

    fun restart() {
        _uiModel.update { it.copy(state = LoginUiModel.State.START) }
    }

    private suspend fun getLoginDetails(groupId: String?, companyId: String?): LoginDetails {
        // With no company id, no request is made and default LoginDetails are returned. A
        // non-Success response falls back to customAppDefaults.
        if (companyId == null) return LoginDetails()

        val response = getLoginDetailsInteractor.execute(groupId = groupId, companyId = companyId)
        return (response as? GetLoginDetailsInteractor.Response.Success)?.loginDetails
            ?: LoginDetails.customAppDefaults
    }

    fun onContinueWithLoginPassword() {
        _uiModel.update { it.copy(state = LoginUiModel.State.LOGIN_PASSWORD) }
    }

    fun onContinueWithMagicLink() {
        _uiModel.update { it.copy(state = LoginUiModel.State.MAGIC_LINK) }
    }

    fun onContinueWithSso() {
        val ssos = _uiModel.value.ssos
        // A single SSO skips the chooser and navigates at once; zero or several SSOs show the SSO
        // state.
        if (ssos.size == 1) {
            onSsoSelected(ssos.first().url)
        } else {
            _uiModel.update { it.copy(state = LoginUiModel.State.SSO) }
        }
    }

    private fun onSsoSelected(ssoUrl: String) {
        launch { _navigation.emit(LoginNavigation.Sso(ssoUrl)) }
    }

    fun onBack() {
        restart()
    }

    fun registerNetworkChecker() {
        networkChecker.register(
            listener = { isNetworkAvailable: Boolean ->
                _uiModel.update { it.copy(isOffline = isNetworkAvailable.not()) }
            }
        )
    }

    fun unregisterNetworkChecker() {
        networkChecker.unregister()
    }
}
