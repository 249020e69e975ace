/*
 * Drives a change-password screen. start fetches whether the password restriction applies, showing
 * loading meanwhile. attemptChangePassword first checks the new and confirm inputs locally against
 * that flag, and only then sends the request. A local check failure becomes a field-specific error
 * in uiModel. The server's response either emits one QuitChangePassword navigation event or
 * becomes a field or general error. All work runs in coroutines launched on the injected scope.
 */
package com.m360.mobile.profile.ui.changepassword

import com.m360.mobile.account.core.interactor.ChangePasswordInteractor
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.core.interactor.ChangePasswordInputChecker
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.ui.ChangePasswordCheckerMapper
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChangePasswordPresenter internal constructor(
    scope: CoroutineScope,
    private val changePasswordInteractor: ChangePasswordInteractor,
    private val passwordRestrictionInteractor: GetPasswordRestrictionInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val changePasswordInputChecker: ChangePasswordInputChecker,
    private val changePasswordCheckerMapper: ChangePasswordCheckerMapper,
    private val configRepository: ConfigRepository
) : CoroutineScope by scope {

    /**
     * Every change goes through update, so concurrent coroutines copy the latest state instead of
     * overwriting each other's changes.
     */
    private val _uiModel = MutableStateFlow(ChangePasswordUiModel())
    val uiModel: KmpStateFlow<ChangePasswordUiModel> = KmpStateFlow(_uiModel)

    /**
     * It has no replay or buffer, so the quit event reaches only collectors that are active when
     * it is emitted.
     */
    private val _navigation = MutableSharedFlow<QuitChangePassword>()
    val navigation: KmpFlow<QuitChangePassword> = KmpFlow(_navigation)

    /**
     * It starts true, so checks made before start's fetch finishes, or after the fetch fails,
     * still apply the restriction.
     */
    private var hasPasswordRestriction = true

    fun start() {
        _uiModel.update { it.copy(isLoading = true) }

        launch {
            val result = passwordRestrictionInteractor.execute()
            // On failure the restriction stays enabled
            if (result is GetPasswordRestrictionInteractor.Response.Success) {
                hasPasswordRestriction = result.hasPasswordRestriction
            }

            // Loading is cleared whether or not the fetch succeeded.
            _uiModel.update { it.copy(isLoading = false) }
        }
    }

    fun attemptChangePassword(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String
    ) {
        launch {
            // Validation runs before any loading state is set, and only a Success result reaches
            // the network call.
            when (val result = changePasswordInputChecker.check(newPassword, confirmPassword, hasPasswordRestriction)) {
                is ChangePasswordInputChecker.Result.Failure -> displayError(result)
                is ChangePasswordInputChecker.Result.Success -> sendChangePassword(currentPassword, newPassword)
            }
        }
    }

    private suspend fun sendChangePassword(
        currentPassword: String,
        newPassword: String
    ) {
        // Clearing the error here removes any earlier field error while the request is in flight.
        _uiModel.update { it.copy(isLoading = true, error = null) }
        val request = ChangePasswordInteractor.Request(
            currentPassword = currentPassword,
            newPassword = newPassword,
            companyId = configRepository.getOptionalConfigValue(LoginConfig.companyId)
        )

        val result = changePasswordInteractor.changePassword(request)
        // Loading is reset for every outcome, and the error branch then adds its error on top.
        _uiModel.update { it.copy(isLoading = false, error = null) }
        when (result) {
            is ChangePasswordInteractor.Response.Success -> {
                _navigation.emit(QuitChangePassword)
            }

            else -> _uiModel.update { it.copy(isLoading = false, error = result.toErrorUiModel()) }
        }
    }
    private fun displayError(
        failure: ChangePasswordInputChecker.Result.Failure
    ) {
        // When the mapper has no text for this failure, the UI state is left unchanged.
        val errorMessage = changePasswordCheckerMapper.getPasswordErrorText(failure) ?: return

        // A mismatch is shown on the confirm field, while too simple or too short is shown on the
        // new-password field.
        val error = when(failure.error) {
            is ChangePasswordInputChecker.Error.PasswordDontMatch -> ChangePasswordUiModel.Error.ConfirmPasswordError(errorMessage)
            is ChangePasswordInputChecker.Error.TooSimple, is ChangePasswordInputChecker.Error.TooShort -> ChangePasswordUiModel.Error.NewPasswordError(errorMessage)
        }

        _uiModel.update {
            it.copy(
                isLoading = false,
                error = error,
            )
        }
    }

    /**
     * The three known rejections get localized field messages, and any other failure uses the
     * shared error mapper's description. sendChangePassword handles Success before calling this,
     * so the throwing branch is not reached from there.
     */
    private fun ChangePasswordInteractor.Response.toErrorUiModel(): ChangePasswordUiModel.Error {
        return when (this) {
            ChangePasswordInteractor.Response.WrongCurrentPassword -> ChangePasswordUiModel.Error.CurrentPasswordError(Strings.get("error_incorrect_password"))
            ChangePasswordInteractor.Response.InvalidNewPassword -> ChangePasswordUiModel.Error.NewPasswordError(Strings.get("error_invalid_password"))
            ChangePasswordInteractor.Response.ReusedPassword -> ChangePasswordUiModel.Error.NewPasswordError(Strings.get("prompt_reused_password"))
            is ChangePasswordInteractor.Response.Failure -> ChangePasswordUiModel.Error.OtherError(errorUiModelMapper.mapError(error).errorDescription)
            is ChangePasswordInteractor.Response.Success -> throw IllegalArgumentException("This is no error for success :)")
        }
    }
}
