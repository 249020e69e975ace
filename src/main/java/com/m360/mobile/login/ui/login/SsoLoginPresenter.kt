/*
 * Drives an SSO login screen: the user enters a login, the presenter looks up the SSO providers
 * tied to it, then either navigates straight to the only provider or shows a selector. All screen
 * state lives in one StateFlow of LoginSsoUiModel, changed by copy so each handler touches only
 * its own fields. Navigation events go out through a separate SharedFlow. start loads known
 * logins, and onConfirm acts only once a non-blank login has been entered.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor.Response
import com.m360.mobile.login.navigation.LoginNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every launch runs in the injected scope, so cancelling that scope cancels pending lookups and
 * navigation emits.
 */
class SsoLoginPresenter(
    coroutineScope: CoroutineScope,
    private val getSsoFromEmailInteractor: GetSsoFromEmailInteractor,
    private val getKnownLoginsInteractor: GetKnownLoginsInteractor,
    private val uiModelMapper: SsoLoginErrorUiModelMapper,
) : CoroutineScope by coroutineScope {
    private val ssoButtonMapper = SsoButtonUiModelMapper()

    private val _uiModel = MutableStateFlow(LoginSsoUiModel())
    val uiModel: StateFlow<LoginSsoUiModel> = _uiModel

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<LoginNavigation>()
    val navigation: SharedFlow<LoginNavigation> = _navigation

    /**
     * Initiates the presenter by fetching a list of known logins.
     */
    fun start() {
        launch {
            val knownLogins = getKnownLogins()
            _uiModel.update { it.copy(knownLogins = knownLogins) }
        }
    }

    /**
     * Any non-Success response, such as a failure, gives an empty list instead of an error.
     */
    private suspend fun getKnownLogins(): List<String> =
        (getKnownLoginsInteractor.execute() as? GetKnownLoginsInteractor.Response.Success)?.logins ?: emptyList()

    /**
     * Handles user input changes.
     *
     * @param login The user input string.
     */
    fun onLoginInputChanged(login: String) {
        // Typing clears any shown error, and Next is enabled only for non-blank text, so "  "
        // leaves it disabled.
        _uiModel.update { model ->
            model.copy(
                login = login,
                nextEnabled = login.isNotBlank(),
                error = null,
            )
        }
    }

    /**
     * Handles the selection of an SSO option.
     *
     * @param ssoUrl The URL associated with the Identity Provider.
     */
    fun onSsoSelected(ssoUrl: String) {
        launch {
            // The selector is hidden before the emit, so it is already gone when navigation fires.
            _uiModel.update { it.copy(showSsoSelector = false) }
            _navigation.emit(LoginNavigation.Sso(ssoUrl))
        }
    }

    /**
     * Handles the closing of the SSO selection.
     */
    fun onSsoSelectionClosed() {
        _uiModel.update { it.copy(showSsoSelector = false) }
    }

    /**
     * Handles the confirmation action.
     */
    fun onConfirm() {
        val login = _uiModel.value.login
        // Blank input returns before loading starts, so no lookup runs.
        if (login.isBlank()) return
        _uiModel.update {
            it.copy(
                isLoading = true,
            )
        }
        // On the single-provider path isLoading stays true, because handleSsoResponse navigates
        // without resetting it; errors and multi-provider results reset it.
        launch {
            val result = getSsoFromEmailInteractor.execute(login)
            when (result) {
                is Response.Success -> handleSsoResponse(result.ssos)
                is Response.Failure -> {
                    showError(uiModelMapper.getErrorMessage(result.error))
                }
                Response.ResignedCompany -> {
                    showError(uiModelMapper.resignedCompanyError)
                }
                Response.NoSsoAssociated -> {
                    showError(uiModelMapper.noSsoForEmailError)
                }
            }
        }
    }

    private fun handleSsoResponse(ssos: List<Sso>) {
        // Exactly one provider skips the selector, while zero or several fill it, so an empty
        // Success opens an empty selector.
        if (ssos.size == 1) {
            onSsoSelected(ssos.first().identityProviderUrl)
        } else {
            _uiModel.update {
                it.copy(
                    isLoading = false,
                    ssos = ssoButtonMapper.map(ssos),
                    showSsoSelector = true,
                )
            }
        }
    }

    private fun showError(errorString: String) {
        _uiModel.update {
            it.copy(
                error = errorString,
                isLoading = false,
                nextEnabled = it.login.isNotBlank(),
            )
        }
    }
}
