/*
 * Maps a password check result to a localized error message, or null when the check did not fail.
 */
package com.m360.mobile.login.ui

import com.m360.mobile.login.core.interactor.ChangePasswordInputChecker
import com.m360.mobile.util.ui.Strings

internal class ChangePasswordCheckerMapper {
    /**
     * Non-Failure results return null early; the when has no else, so each new checker error kind
     * needs a branch here.
     */
    fun getPasswordErrorText(result: ChangePasswordInputChecker.Result): String? =
        when (val error = (result as? ChangePasswordInputChecker.Result.Failure)?.error ?: return null) {
            is ChangePasswordInputChecker.Error.TooShort ->
                Strings.format("password_too_short_formatted", error.minimumLength)

            is ChangePasswordInputChecker.Error.TooSimple ->
                Strings.get("password_too_simple")

            is ChangePasswordInputChecker.Error.PasswordDontMatch ->
                Strings.get("prompt_passwords_dont_match")
        }
}
