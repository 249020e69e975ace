/*
 * Drives the screen where a user sets a new password from a reset link. start stores the token and
 * validates it, and the check sets the restriction flag that the input checker uses on every edit.
 * onConfirmation submits password1 and, on success, logs in with the returned tokens and navigates
 * home. Results reach the UI through one state flow and three shared navigation flows, while each
 * failure path stores an errorAction that onErrorAction runs later. start must come first, because
 * resetToken is lateinit.
 */
package com.m360.mobile.login.ui.changeforgottenpassword

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.login.core.interactor.ChangeForgottenPasswordInteractor
import com.m360.mobile.login.core.interactor.ChangePasswordInputChecker
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.ResetPasswordNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.network.ApiTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ChangeForgottenPasswordPresenter(
    scope: CoroutineScope,
    private val checkToken: GetPasswordRestrictionInteractor,
    private val changePassword: ChangeForgottenPasswordInteractor,
    private val tokenLogin: TokenLoginInteractor,
    private val uiModelMapper: ChangeForgottenPasswordUiModelMapper,
    private val analytics: AnalyticsManager,
) : CoroutineScope by scope {

    /**
     * Set only by a successful token check, so edits made before that response are checked without
     * the restriction.
     */
    private var isPasswordRestriction = false
    /**
     * Reading this before start throws UninitializedPropertyAccessException, in both checkToken
     * and onConfirmation.
     */
    private lateinit var resetToken: String

    private val passwordInputChecker = ChangePasswordInputChecker()

    /**
     * Until a failure path replaces it, calling onErrorAction makes its launched job fail with
     * this exception.
     */
    private var errorAction: suspend () -> Unit = {
        throw IllegalStateException("No error action set yet")
    }

    /**
     * Begins in loading so the screen shows progress until the first token check resolves.
     */
    private val _uiModel = MutableStateFlow(
        ChangeForgottenPasswordUiModel(
            isLoading = true,
        ),
    )
    val uiModel: KmpStateFlow<ChangeForgottenPasswordUiModel> = KmpStateFlow(_uiModel)

    /**
     * The flow has no replay, so an event emitted while nothing collects it is dropped.
     */
    private val _homeNavigation = MutableSharedFlow<HomeNavigation>()
    val homeNavigation: KmpFlow<HomeNavigation> = KmpFlow(_homeNavigation)

    private val _resetPasswordNavigation = MutableSharedFlow<ResetPasswordNavigation>()
    val resetPasswordNavigation: KmpFlow<ResetPasswordNavigation> = KmpFlow(_resetPasswordNavigation)

    private val _loginNavigation = MutableSharedFlow<LoginNavigation>()
    val loginNavigation: KmpFlow<LoginNavigation> = KmpFlow(_loginNavigation)

    fun start(resetToken: String) {
        this.resetToken = resetToken
        checkToken()
    }

    private fun checkToken() {
        // Needed again on retry, since onFailure cleared loading.
        _uiModel.update { it.copy(isLoading = true) }
        launch {
            when (val response = checkToken.execute(GetPasswordRestrictionInteractor.TokenRequest(resetToken))) {
                is GetPasswordRestrictionInteractor.Response.Success -> {
                    // Stored for later onPasswordChanged and onConfirmedPasswordChanged calls, not
                    // applied to the current inputs.
                    isPasswordRestriction = response.hasPasswordRestriction
                    _uiModel.update { it.copy(isLoading = false) }
                }

                // Only analytics and navigation happen here, and the model stays in loading.
                GetPasswordRestrictionInteractor.Response.InvalidToken -> onInvalidToken()

                is GetPasswordRestrictionInteractor.Response.Failure -> onFailure(response)
            }
        }
    }

    private fun onInvalidToken() {
        analytics.logEvent("Mobile - Failed to modify password after reset request")
        launch {
            _resetPasswordNavigation.emit(ResetPasswordNavigation(showInvalidLinkError = true))
        }
    }

    private fun onFailure(response: GetPasswordRestrictionInteractor.Response.Failure) {
        _uiModel.update {
            it.copy(
                isLoading = false,
                error = uiModelMapper.getGenericError(response.error),
            )
        }
        // Retrying clears the error and repeats the whole token check with the same stored token.
        errorAction = {
            _uiModel.update { it.copy(error = null) }
            checkToken()
        }
    }

    fun onPasswordChanged(password: String) {
        _uiModel.update {
            // Pairs the new first field with the stored confirmation, so typing "abc" while
            // password2 is "abd" yields a non-Success result and disables the button.
            val checkerResult = passwordInputChecker.check(password, it.password2, isPasswordRestriction)
            it.copy(
                password1 = password,
                passwordError = uiModelMapper.getPasswordErrorText(checkerResult),
                isConfirmButtonEnabled = checkerResult == ChangePasswordInputChecker.Result.Success,
            )
        }
    }

    fun onConfirmedPasswordChanged(password: String) {
        _uiModel.update {
            // Mirrors onPasswordChanged, so either field's edit re-evaluates the pair and can
            // re-enable the button after a server rejection.
            val checkerResult = passwordInputChecker.check(it.password1, password, isPasswordRestriction)
            it.copy(
                password2 = password,
                passwordError = uiModelMapper.getPasswordErrorText(checkerResult),
                isConfirmButtonEnabled = checkerResult == ChangePasswordInputChecker.Result.Success,
            )
        }
    }

    fun onConfirmation() {
        // Ignores confirmation while the inputs fail the checker, including after a reused or
        // invalid password response.
        if (!_uiModel.value.isConfirmButtonEnabled) return
        _uiModel.update { it.copy(isLoading = true) }
        launch {
            // Reset before the request, so a retry stored by an earlier failure cannot fire while
            // this attempt is pending.
            errorAction = {
                throw IllegalStateException("No error action set yet")
            }
            // Read inside the coroutine, so it is the value at launch time, not necessarily the
            // one at the tap.
            val password = _uiModel.value.password1
            when (val response = changePassword.changePassword(
                ChangeForgottenPasswordInteractor.Request(
                    resetToken = resetToken,
                    newPassword = password,
                ),
            )) {
                is ChangeForgottenPasswordInteractor.Response.Success -> loginWithToken(response.newTokens)

                ChangeForgottenPasswordInteractor.Response.InvalidResetToken -> onInvalidResetToken()
                ChangeForgottenPasswordInteractor.Response.ReusedPassword -> onReusedPassword()
                ChangeForgottenPasswordInteractor.Response.InvalidNewPassword -> onInvalidNewPassword()

                is ChangeForgottenPasswordInteractor.Response.Failure -> onFailure(response)
            }
        }
    }

    private suspend fun loginWithToken(newTokens: ApiTokens) {
        when (val response = tokenLogin.execute(TokenLoginInteractor.Request.Refreshable(newTokens))) {
            // Both success variants are handled the same way, with no separate handling for the
            // update-password variant.
            TokenLoginInteractor.Response.Success,
            TokenLoginInteractor.Response.SuccessNeedsUpdatePassword,
            -> {
                analytics.logEvent("Mobile - Password successfully modified after reset request")
                _homeNavigation.emit(HomeNavigation(clearBackStack = true))
            }
            is TokenLoginInteractor.Response.Failure -> {
                _uiModel.update {
                    it.copy(
                        isLoading = false,
                        error = uiModelMapper.getGenericError(response.error),
                    )
                }
                // A failed login after the password change does not resubmit; retrying sends the
                // user to the reset request screen flagged as an invalid link.
                errorAction = { _resetPasswordNavigation.emit(ResetPasswordNavigation(showInvalidLinkError = true)) }
            }
        }
    }

    private fun onInvalidResetToken() {
        analytics.logEvent("Mobile - Failed to modify password after reset request")
        _uiModel.update {
            it.copy(
                isLoading = false,
                error = uiModelMapper.getInvalidResetTokenError(),
            )
        }
        // Unlike onInvalidToken, the flag here is false, and navigation waits for the user's error
        // action.
        errorAction = {
            _resetPasswordNavigation.emit(ResetPasswordNavigation(showInvalidLinkError = false))
        }
    }

    /**
     * Shown as a field error rather than the error dialog, so errorAction keeps the throwing
     * default set in onConfirmation.
     */
    private fun onReusedPassword() {
        _uiModel.update {
            it.copy(
                passwordError = uiModelMapper.getReusedPasswordError(),
                isConfirmButtonEnabled = false,
                isLoading = false,
            )
        }
    }

    private fun onInvalidNewPassword() {
        _uiModel.update {
            it.copy(
                passwordError = uiModelMapper.getInvalidNewPasswordError(),
                isConfirmButtonEnabled = false,
                isLoading = false,
            )
        }
    }

    private fun onFailure(response: ChangeForgottenPasswordInteractor.Response.Failure) {
        _uiModel.update {
            it.copy(
                isLoading = false,
                error = uiModelMapper.getGenericError(response.error),
            )
        }
        // Retry reruns onConfirmation, which still passes its guard because failure did not change
        // isConfirmButtonEnabled.
        errorAction = {
            _uiModel.update {
                it.copy(error = null)
            }
            onConfirmation()
        }
    }

    /**
     * The returned Job lets a caller wait for the action or see it fail.
     */
    fun onErrorAction(): Job = launch { errorAction() }

    /**
     * Dismissing any error leaves for login, whichever failure produced it.
     */
    fun onClosingError() {
        _uiModel.update { it.copy(error = null) }
        launch { _loginNavigation.emit(LoginNavigation.Login()) }
    }
}
