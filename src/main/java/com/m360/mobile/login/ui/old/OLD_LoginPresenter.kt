/*
 * Runs a login screen by keeping one UI model in a state flow, which each user action rewrites by
 * copying it, and by sending navigation targets out through a shared flow. Call start first: it
 * reads config, loads the SSOs for a configured group and the known logins, and may open a single
 * SSO at once. Password login, token login and the email-to-SSO lookup run as coroutines on the
 * injected scope. Most failed responses go through showError, which also stops loading and
 * recomputes which buttons are enabled. Connectivity reaches the model only between
 * registerNetworkChecker and unregisterNetworkChecker.
 */
package com.m360.mobile.login.ui.old

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.analytics.OnLoginConflictEvent
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.core.interactor.OLD_GetSsoForGroupInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.network.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Uses the injected scope as its own CoroutineScope, so every launch below is cancelled when that
 * scope is cancelled.
 */
@Suppress("LongParameterList")
public class OLD_LoginPresenter(
    coroutineScope: CoroutineScope,
    private val getSsoFromEmailInteractor: GetSsoFromEmailInteractor,
    private val loginWithPasswordInteractor: LoginWithPasswordInteractor,
    private val tokenLoginInteractor: TokenLoginInteractor,
    private val getKnownLoginsInteractor: GetKnownLoginsInteractor,
    private val getSsoForGroupInteractor: OLD_GetSsoForGroupInteractor,
    private val networkChecker: NetworkChecker,
    private val configRepository: ConfigRepository,
    private val uiModelMapper: OLD_LoginUiModelMapper,
    private val analytics: AnalyticsManager,
) : CoroutineScope by coroutineScope {
    /**
     * Set by start and used by password login only when config gives no company id.
     */
    private var companyId: String? = null

    private val _uiModel: MutableStateFlow<OLD_LoginUiModel> = MutableStateFlow(OLD_LoginUiModel.DEFAULT)
    public val uiModel: KmpStateFlow<OLD_LoginUiModel> = KmpStateFlow(_uiModel)

    /**
     * Created with no replay and no buffer, so emit suspends until collectors receive the value,
     * and a value emitted while nothing collects is dropped. This is why each emit runs inside
     * launch.
     */
    private val _navigation: MutableSharedFlow<Any> = MutableSharedFlow()
    public val navigation: KmpFlow<Any> = KmpFlow(_navigation)

    public fun start(companyId: String?) {
        this.companyId = companyId
        val isSelfRegistrationEnabled = configRepository.getConfigValue(LoginConfig.isSelfRegistrationVisible)
        // A blank config value counts as no group. With a group set, password login stays hidden
        // until the coroutine below decides.
        val groupId = configRepository.getConfigValue(LoginConfig.ssoGroupId).ifBlank { null }

        _uiModel.update {
            it.copy(
                selfRegistrationVisible = isSelfRegistrationEnabled,
                isPasswordLoginVisible = groupId == null,
            )
        }

        // The result is assigned to the model as a whole rather than merged into it, so fields
        // edited before this finishes keep only what mapStart returns.
        launch {
            val ssos = getSsoForGroup(groupId)
            val logins = getKnownLogins()
            // Only a single, non-mixed SSO is opened directly
            val singleSso = ssos.singleOrNull()?.takeIf { it.isMixed == false }
            singleSso?.let { onSsoSelected(it.identityProviderUrl) }
            _uiModel.value = uiModelMapper.mapStart(
                ssos = ssos,
                knownLogins = logins,
                selfRegistrationVisible = isSelfRegistrationEnabled,
                isPasswordLoginVisible = singleSso == null,
                isOffline = networkChecker.isNetworkAvailable().not(),
            )
        }
    }

    /**
     * Any response other than Success gives an empty list, so a failed lookup looks the same as a
     * group with no SSOs.
     */
    private suspend fun getSsoForGroup(groupId: String?): List<Sso> =
        (getSsoForGroupInteractor.execute(groupId) as? OLD_GetSsoForGroupInteractor.Response.Success)?.appSsos
            ?: emptyList()

    private suspend fun getKnownLogins(): List<String> =
        (getKnownLoginsInteractor.execute() as? GetKnownLoginsInteractor.Response.Success)?.logins
            ?: emptyList()

    public fun onContinueWithLoginPassword() {
        _uiModel.update {
            it.copy(
                error = null,
                state = OLD_LoginUiModel.State.LOGIN_PASSWORD,
            )
        }
    }

    /**
     * Exactly one listed SSO navigates straight to it. Two or more open the picker. None switches
     * the screen to the SSO email-entry state.
     */
    public fun onContinueWithSso() {
        val ssos = _uiModel.value.ssos
        val ssoSelected = ssos.singleOrNull()
        if (ssoSelected != null) {
            onSsoSelected(ssoSelected.url)
            return
        }
        if (ssos.size > 1) {
            _uiModel.update {
                it.copy(
                    showSelectSso = true,
                )
            }
        } else {
            _uiModel.update {
                it.copy(
                    error = null,
                    state = OLD_LoginUiModel.State.SSO,
                )
            }
        }
    }

    /**
     * A token is sent as single-use. Success goes home and clears the back stack. Any other
     * response calls showError(null), which stops loading and clears the error text without
     * showing a message.
     */
    public fun loginWithToken(token: String) {
        launch {
            val response = tokenLoginInteractor.execute(TokenLoginInteractor.Request.SingleUse(token))
            if (response is TokenLoginInteractor.Response.Success) {
                _navigation.emit(HomeNavigation(clearBackStack = true))
            } else {
                showError(null)
            }
        }
    }

    /**
     * The password button needs both fields to be non-blank, while the login button needs only the
     * login. For example, login "a" with password " " enables only the login button.
     */
    public fun onLoginInputChanged(login: String) {
        _uiModel.update { uiModel ->
            uiModel.copy(
                login = login,
                isInputPasswordButtonEnabled = uiModel.password.isNotBlank() && login.isNotBlank(),
                isInputLoginButtonEnabled = login.isNotBlank(),
                error = null,
            )
        }
    }

    public fun onPasswordInputChanged(password: String) {
        _uiModel.update { uiModel ->
            uiModel.copy(
                password = password,
                isInputPasswordButtonEnabled = password.isNotBlank() && uiModel.login.isNotBlank(),
                error = null,
            )
        }
    }

    /**
     * The picker is hidden before navigating, so coming back to this screen does not show it
     * again.
     */
    public fun onSsoSelected(ssoUrl: String) {
        launch {
            _uiModel.update {
                it.copy(
                    showSelectSso = false,
                )
            }
            _navigation.emit(LoginNavigation.Sso(ssoUrl))
        }
    }

    public fun onSsoSelectionClosed() {
        _uiModel.update {
            it.copy(
                showSelectSso = false,
            )
        }
    }

    /**
     * Loading is switched on before validation, so a blank login must switch it off again here. A
     * blank password is not checked here and is passed on to the interactor.
     */
    public fun onLoginWithPassword() {
        _uiModel.update {
            it.copy(
                isLoading = true,
            )
        }
        val login = _uiModel.value.login
        val password = _uiModel.value.password
        if (login.isBlank()) {
            _uiModel.update {
                it.copy(
                    isLoading = false,
                    error = uiModelMapper.emptyLoginError,
                )
            }
            return
        }

        launch {
            // A company id from config takes priority over the one given to start.
            val companyId = configRepository.getOptionalConfigValue(LoginConfig.companyId)
                ?: this@OLD_LoginPresenter.companyId

            val isConnected = networkChecker.isNetworkAvailable()
            // Connectivity is read right before the call and passed with the credentials, so the
            // interactor can choose the offline path. Each response becomes either a navigation
            // event or a mapped error message.
            when (val response = loginWithPasswordInteractor.execute(login, password, companyId, isConnected)) {
                is LoginWithPasswordInteractor.Response.Failure -> showError(uiModelMapper.getErrorMessage(response.error))
                is LoginWithPasswordInteractor.Response.RefreshPassword ->
                    _navigation.emit(LoginNavigation.RefreshPassword(login))
                is LoginWithPasswordInteractor.Response.Success -> _navigation.emit(HomeNavigation(clearBackStack = true))
                is LoginWithPasswordInteractor.Response.WrongPassword -> showError(uiModelMapper.wrongPasswordError)
                is LoginWithPasswordInteractor.Response.NoOfflineData -> showError(uiModelMapper.noOfflineDataError)
                is LoginWithPasswordInteractor.Response.LoginConflict -> {
                    // Only a login conflict is also reported to analytics before its error is
                    // shown.
                    analytics.logEvent(OnLoginConflictEvent())
                    showError(uiModelMapper.loginConflictError)
                }
                else -> Unit
            }
        }
    }

    /**
     * A blank login is ignored without showing an error.
     */
    public fun onLoginForSsoEntered() {
        val login = _uiModel.value.login
        if (login.isBlank()) return

        launch {
            when (val response = getSsoFromEmailInteractor.execute(login)) {
                is GetSsoFromEmailInteractor.Response.Success -> handleSsoResponse(response.ssos)
                is GetSsoFromEmailInteractor.Response.Failure -> showError(uiModelMapper.getErrorMessage(response.error))
                is GetSsoFromEmailInteractor.Response.ResignedCompany -> showError(uiModelMapper.resignedCompanyError)
                is GetSsoFromEmailInteractor.Response.NoSsoAssociated -> showError(uiModelMapper.noSsoForEmailError)
                else -> Unit
            }
        }
    }

    public fun onForgotPassword() {
        launch {
            // The forgotten-password screen opens with the login typed so far.
            _navigation.emit(LoginNavigation.ChangeForgottenPassword(_uiModel.value.login))
        }
    }

    /**
     * Called with the SSOs that the email lookup returns. One SSO navigates through its
     * identity-provider URL. Any other count stores the mapped list and opens the picker.
     */
    private fun handleSsoResponse(ssos: List<Sso>) {
        if (ssos.size == 1) {
            onSsoSelected(ssos.first().identityProviderUrl)
        } else {
            _uiModel.update {
                it.copy(
                    ssos = uiModelMapper.mapSsos(ssos),
                    showSelectSso = true,
                )
            }
        }
    }

    /**
     * Recomputes both button flags from the current fields so the user can try again, using the
     * same rules as the input handlers.
     */
    private fun showError(errorString: String?) {
        _uiModel.update { uiModel ->
            uiModel.copy(
                isLoading = false,
                isInputPasswordButtonEnabled = uiModel.password.isNotBlank() && uiModel.login.isNotBlank(),
                isInputLoginButtonEnabled = uiModel.login.isNotBlank(),
                error = errorString,
            )
        }
    }

    /**
     * Back first closes the SSO picker if it is open. Otherwise it returns any non-start state to
     * START and clears the error and loading. At START it does nothing.
     */
    public fun onBack() {
        when {
            _uiModel.value.showSelectSso -> onSsoSelectionClosed()
            _uiModel.value.state != OLD_LoginUiModel.State.START ->
                _uiModel.update {
                    it.copy(
                        error = null,
                        state = OLD_LoginUiModel.State.START,
                        isLoading = false,
                    )
                }
            else -> Unit
        }
    }

    /**
     * The listener writes each connectivity change into isOffline. Pair it with
     * unregisterNetworkChecker so the listener does not outlive the screen.
     */
    public fun registerNetworkChecker() {
        networkChecker.register { isConnected ->
            _uiModel.update {
                it.copy(
                    isOffline = !isConnected,
                )
            }
        }
    }

    public fun unregisterNetworkChecker() {
        networkChecker.unregister()
    }
}
