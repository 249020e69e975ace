/*
 * Drives an account-creation screen. start checks whether a password restriction applies to the
 * sign token, and onConfirm validates the input locally before submitting it. A created account is
 * then logged in with the returned tokens and sent to home. Screen state lives in one state flow
 * that each step replaces or updates, while one-off navigation goes out through a shared flow.
 * start must run before onConfirm, because the lateinit sign token is read when building the
 * request, and onSsoRedirectionConfirmed needs a ForcedSSO result to have set the SSO URL first.
 */
package com.m360.mobile.login.ui.accountcreation.presenter

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.core.interactor.CreateAccountInputChecker
import com.m360.mobile.login.core.interactor.CreateAccountInteractor
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationInput
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.network.ApiTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Delegating CoroutineScope to uiScope means every launch below runs in, and is cancelled with,
 * the caller's scope.
 */
class AccountCreationPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: AccountCreationUiModelMapper,
    private val createAccountInteractor: CreateAccountInteractor,
    private val tokenLoginInteractor: TokenLoginInteractor,
    private val checkPasswordRestrictionInteractor: GetPasswordRestrictionInteractor,
    private val errorMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow(AccountCreationUiModel())
    val uiModel: KmpStateFlow<AccountCreationUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    /**
     * Set only by start; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var signToken: String
    /**
     * Stays false until the restriction check succeeds, and is also forced to true when the server
     * rejects a password as INVALID_PASSWORD.
     */
    private var isPasswordRestriction = false
    /**
     * Assigned only when account creation answers ForcedSSO.
     */
    private lateinit var ssoUrl: String

    fun start(signToken: String) {
        this.signToken = signToken
        // A new model replaces the whole state, so errors from an earlier attempt are cleared
        // while loading.
        _uiModel.value = AccountCreationUiModel(isLoading = true)
        val tokenRequest = GetPasswordRestrictionInteractor.TokenRequest(signToken)
        launch {
            when (val result = checkPasswordRestrictionInteractor.execute(tokenRequest)) {
                is GetPasswordRestrictionInteractor.Response.Success -> {
                    isPasswordRestriction = result.hasPasswordRestriction
                    _uiModel.value = AccountCreationUiModel(isLoading = false)
                }

                // Dismissing an invalid-token error only resets to an empty model, whereas
                // dismissing a generic failure reruns start with the same token as a retry.
                GetPasswordRestrictionInteractor.Response.InvalidToken -> _uiModel.value = AccountCreationUiModel(
                    undefinedError = uiModelMapper.getInvalidTokenError(),
                    dismissUndefinedErrorAction = { _uiModel.value = AccountCreationUiModel() },
                )

                is GetPasswordRestrictionInteractor.Response.Failure -> _uiModel.value = AccountCreationUiModel(
                    undefinedError = errorMapper.mapError(result.error).errorDescription,
                    dismissUndefinedErrorAction = { start(this@AccountCreationPresenter.signToken) },
                )
            }
        }
    }

    fun onConfirm(input: AccountCreationInput) {
        // The checker gets the current restriction flag, so a password accepted before an
        // INVALID_PASSWORD response may be rejected locally afterwards.
        when (val result = CreateAccountInputChecker().check(input, isPasswordRestriction)) {
            CreateAccountInputChecker.Result.Success -> {
                createAccount(input)
            }

            is CreateAccountInputChecker.Result.Failure -> {
                // Validation errors replace the state and no request is sent.
                _uiModel.value = uiModelMapper.getUiModel(result.errors)
            }
        }
    }

    /**
     * Returns the Job so callers can wait for the emission; with a default shared flow, emit
     * suspends until current collectors take it, and the value is dropped if none are collecting.
     */
    fun onSsoRedirectionConfirmed(): Job = launch {
        // Throws if no ForcedSSO result has set ssoUrl yet.
        val navigation = LoginNavigation.Sso(ssoUrl)
        _navigation.emit(navigation)
    }

    private fun createAccount(accountCreationInput: AccountCreationInput) {
        _uiModel.value = AccountCreationUiModel(isLoading = true)
        launch {
            val request = getRequest(accountCreationInput)
            when (val response = createAccountInteractor.execute(request)) {
                is CreateAccountInteractor.Result.Success -> attemptLoginWithTokens(response.tokens)
                is CreateAccountInteractor.Result.Problem -> handleAccountCreationError(response.problem)
                is CreateAccountInteractor.Result.Failure -> _uiModel.update {
                    // copy keeps the other fields of the current model, and isLoading is cleared
                    // explicitly.
                    it.copy(
                        isLoading = false,
                        undefinedError = errorMapper.mapError(response.error).errorDescription,
                        dismissUndefinedErrorAction = { _uiModel.value = AccountCreationUiModel() },
                    )
                }

                is CreateAccountInteractor.Result.ForcedSSO -> {
                    ssoUrl = response.url
                    // Only the flag changes; the URL is held for onSsoRedirectionConfirmed.
                    _uiModel.update { it.copy(goToSso = true) }
                }
            }
        }
    }

    private fun getRequest(accountCreationInput: AccountCreationInput): CreateAccountInteractor.Request {
        // Names and password come from the form, and the sign token comes from start.
        return CreateAccountInteractor.Request(
            firstName = accountCreationInput.firstName,
            lastName = accountCreationInput.lastName,
            password = accountCreationInput.password,
            signToken = signToken,
        )
    }

    private suspend fun attemptLoginWithTokens(tokens: ApiTokens) {
        // The tokens from account creation are passed as a refreshable login request.
        when (val result = tokenLoginInteractor.execute(TokenLoginInteractor.Request.Refreshable(tokens))) {
            // Both success variants lead home; needing a password update is not handled separately
            // here.
            TokenLoginInteractor.Response.SuccessNeedsUpdatePassword,
            TokenLoginInteractor.Response.Success,
                -> navigateToHome()

            is TokenLoginInteractor.Response.Failure -> _uiModel.value = AccountCreationUiModel(
                undefinedError = errorMapper.mapError(result.error).errorDescription,
                dismissUndefinedErrorAction = { _uiModel.value = AccountCreationUiModel() },
            )
        }
    }

    private fun handleAccountCreationError(failure: CreateAccountInteractor.Error) {
        val error = uiModelMapper.getError(failure)
        // An INVALID_PASSWORD error goes on the password field and turns on the restriction for
        // later local checks. Any other problem is shown as a dismissible general error.
        if (failure == CreateAccountInteractor.Error.INVALID_PASSWORD) {
            isPasswordRestriction = true
            _uiModel.value = AccountCreationUiModel(passwordError = error)
        } else {
            _uiModel.value = AccountCreationUiModel(
                undefinedError = error,
                dismissUndefinedErrorAction = { _uiModel.value = AccountCreationUiModel() },
            )
        }
    }

    private fun navigateToHome() {
        launch {
            // Requests that the back stack be cleared when moving to home.
            val navigation = HomeNavigation(clearBackStack = true)
            _navigation.emit(navigation)
        }
    }
}
