/*
 * Supplies the texts and error models of the forgotten-password change screen. Generic failures go
 * to the shared error mapper and password checks to ChangePasswordCheckerMapper; the token, reuse
 * and strength errors are built here from string resources.
 */
package com.m360.mobile.login.ui.changeforgottenpassword

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.core.interactor.ChangePasswordInputChecker
import com.m360.mobile.login.ui.ChangePasswordCheckerMapper
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

class ChangeForgottenPasswordUiModelMapper internal constructor(
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val checkerUiModelMapper: ChangePasswordCheckerMapper,
) {
    fun getGenericError(error: M360Error): ErrorUiModel = errorUiModelMapper.mapError(error)

    /**
     * The generic error with its description and action text replaced; its other fields stay as in
     * ErrorUiModel.generic.
     */
    fun getInvalidResetTokenError(): ErrorUiModel = ErrorUiModel.generic.copy(
        errorDescription = Strings["error_reset_password_link_invalid"],
        actionText = Strings["ok"],
    )

    fun getPasswordErrorText(result: ChangePasswordInputChecker.Result): String? =
        checkerUiModelMapper.getPasswordErrorText(result)

    /**
     * Returns plain text, unlike the ErrorUiModel results above.
     */
    fun getReusedPasswordError(): String = Strings["account_creation_passeword_shall_be_new"]

    fun getInvalidNewPasswordError(): String = Strings["password_too_simple"]
}
