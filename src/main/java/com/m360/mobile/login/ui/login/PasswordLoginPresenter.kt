/*
 * Drives the password login screen, holding its state in a StateFlow and sending one-shot
 * navigation events on a SharedFlow. start comes first: it stores the fallback company id, loads
 * known logins and begins tracking connectivity. Input callbacks then update login, password and
 * the submit button's enabled state. onConfirm runs the login request and turns each response into
 * an error message or a navigation event. Every coroutine runs in the injected scope.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.analytics.OnLoginConflictEvent
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.util.network.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class PasswordLoginPresenter(
    coroutineScope: CoroutineScope,
    private val uiModelMapper: PasswordLoginErrorUiModelMapper,
    private val loginWithPasswordInteractor: LoginWithPasswordInteractor,
    private val getKnownLoginsInteractor: GetKnownLoginsInteractor,
    private val configRepository: ConfigRepository,
    private val networkChecker: NetworkChecker,
    private val analytics: AnalyticsManager,
) : CoroutineScope by coroutineScope {
    private val _uiModel = MutableStateFlow(LoginPasswordUiModel())
    val uiModel: StateFlow<LoginPasswordUiModel> = _uiModel

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: SharedFlow<Navigation> = _navigation
    /**
     * Set by start and used by onConfirm only when the config holds no company id.
     */
    private var companyId: String? = null

    fun start(companyId: String?) {
        this.companyId = companyId
        launch {
            val logins = getKnownLogins()

            _uiModel.update {
                it.copy(
                    knownLogins = logins,
                )
            }
            // collect suspends this coroutine until the scope is cancelled, so known logins are
            // loaded once before offline tracking begins.
            networkChecker.flow().collect { isOnline ->
                _uiModel.update { it.copy(isOffline = !isOnline) }
            }
        }
    }

    private suspend fun getKnownLogins(): List<String> {
        // Any non-success response becomes an empty list, so the screen shows no known logins
        // rather than an error.
        return (getKnownLoginsInteractor.execute() as? GetKnownLoginsInteractor.Response.Success)?.logins
            ?: emptyList()
    }

    fun onLoginInputChanged(login: String) {
        // Each edit clears the last error, and submit needs both fields non-blank with no request
        // running.
        _uiModel.update {
            it.copy(
                login = login,
                isInputPasswordButtonEnabled = !it.isLoading && it.password.isNotBlank() && login.isNotBlank(),
                error = null,
            )
        }
    }

    /**
     * Like login edits, this keeps submit disabled while a login request is in flight.
     */
    fun onPasswordInputChanged(password: String) {
        _uiModel.update {
            it.copy(
                password = password,
                isInputPasswordButtonEnabled = !it.isLoading && password.isNotBlank() && it.login.isNotBlank(),
                error = null,
            )
        }
    }

    fun onConfirm() {
        // Loading is set before validation, so the blank-login branch below has to reset it.
        _uiModel.update { it.copy(isLoading = true) }
        val login = _uiModel.value.login
        val password = _uiModel.value.password
        // This snapshot is passed inverted to the interactor, so connectivity changes after
        // confirming do not affect the request.
        val isOfflineMode = _uiModel.value.isOffline
        // Only a blank login is rejected here; a blank password still goes to the interactor.
        if (login.isBlank()) {
            _uiModel.update {
                it.copy(error = uiModelMapper.emptyLoginError, isLoading = false)
            }
        } else {
            launch {
                // A company id from the config takes priority over the one passed to start.
                val id = configRepository.getOptionalConfigValue(LoginConfig.companyId) ?: /* Fallback */ companyId
                when (
                    val response = loginWithPasswordInteractor.execute(login, password, id, !isOfflineMode)
                ) {
                    is LoginWithPasswordInteractor.Response.Failure -> showError(uiModelMapper.getErrorMessage(response.error))
                    // Navigation responses leave isLoading true; only showError resets it.
                    LoginWithPasswordInteractor.Response.RefreshPassword -> _navigation.emit(LoginNavigation.RefreshPassword(login))
                    LoginWithPasswordInteractor.Response.Success -> _navigation.emit(HomeNavigation(clearBackStack = true))
                    LoginWithPasswordInteractor.Response.WrongPassword -> showError(uiModelMapper.wrongPasswordError)
                    LoginWithPasswordInteractor.Response.NoOfflineData -> showError(uiModelMapper.noOfflineDataError)
                    LoginWithPasswordInteractor.Response.LoginConflict -> {
                        // Login conflict is the only response that is also logged to analytics.
                        analytics.logEvent(OnLoginConflictEvent())
                        showError(uiModelMapper.loginConflictError)
                    }
                }
            }
        }
    }

    fun onForgotPassword() {
        launch {
            // Passes the current login text, which may be blank.
            _navigation.emit(
                LoginNavigation.ChangeForgottenPassword(_uiModel.value.login),
            )
        }
    }

    /**
     * Recomputes submit from the current fields without the loading check, since loading ends
     * here.
     */
    private fun showError(errorString: String) {
        _uiModel.update {
            it.copy(
                isInputPasswordButtonEnabled = it.password.isNotBlank() && it.login.isNotBlank(),
                error = errorString,
                isLoading = false,
            )
        }
    }
}
