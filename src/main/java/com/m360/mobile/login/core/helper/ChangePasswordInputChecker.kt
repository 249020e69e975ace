/*
 * Validates a change-password form and reports every problem at once rather than stopping at the
 * first. check runs three independent checks on the new password, the repeated password and terms
 * consent. Each returns one Error or null, and the non-null ones are wrapped in Failure, or
 * Success is returned when there are none. Length and complexity rules come from the shared
 * PasswordInputChecker, whose errors are mapped to this class's own Error types.
 */
package com.m360.mobile.login.core.helper

import com.m360.mobile.account.core.interactor.PasswordInputChecker

class ChangePasswordInputChecker {
    private val passwordInputChecker = PasswordInputChecker()

    sealed class Error {
        object NewPasswordMatchOldPassword : Error()
        data class NewPasswordTooShort(val minimumLength: Int) : Error()
        data class OldPasswordTooShort(val minimumLength: Int) : Error()
        object NewPasswordTooSimple : Error()
        object OldPasswordTooSimple : Error()
        object RepeatNewPasswordDontMatch : Error()
        object TermsNotAccepted : Error()
    }

    sealed class Result {
        object Success : Result()
        data class Failure(val errors: List<Error>) : Result()
    }

    fun check(input: ChangePasswordUserInput, isPasswordRestriction: Boolean): Result {
        // Failure holds at most three errors, in the order new password, repeat, terms. For
        // example, equal old and new passwords with a mismatched repeat and unticked terms give
        // [NewPasswordMatchOldPassword, RepeatNewPasswordDontMatch, TermsNotAccepted].
        return listOfNotNull(
            getNewPasswordError(input.oldPassword, input.newPassword, isPasswordRestriction),
            getRepeatNewPasswordError(input.newPassword, input.newPasswordRepeat),
            getExplicitConsentError(input.isTermsAccepted)
        ).let {
            if (it.isEmpty()) {
                Result.Success
            } else {
                Result.Failure(it)
            }
        }
    }

    private fun getNewPasswordError(oldPassword: String, newPassword: String, isPasswordRestriction: Boolean): Error? {
        // Reuse of the old password is tested before strength, so a weak reused password yields
        // only NewPasswordMatchOldPassword.
        return if (oldPassword == newPassword) {
            Error.NewPasswordMatchOldPassword
        } else {
            when (val response = passwordInputChecker.checkPassword(newPassword, isPasswordRestriction)) {
                is PasswordInputChecker.Response.Success -> null
                is PasswordInputChecker.Response.Failure -> {
                    when (val error = response.error) {
                        is PasswordInputChecker.Error.TooShort -> {
                            // Copies the minimum length reported by the shared checker into this
                            // class's error.
                            Error.NewPasswordTooShort(minimumLength = error.minimumLength)
                        }
                        is PasswordInputChecker.Error.TooSimple -> {
                            Error.NewPasswordTooSimple
                        }
                    }
                }
            }
        }
    }

    private fun getRepeatNewPasswordError(newPassword: String, repeatNewPassword: String): Error? {
        // Plain string equality, so a difference of case or whitespace counts as a mismatch.
        return if (newPassword == repeatNewPassword) {
            null
        } else {
            Error.RepeatNewPasswordDontMatch
        }
    }

    private fun getExplicitConsentError(isTermsAccepted: Boolean): Error? {
        return if (isTermsAccepted) {
            null
        } else {
            Error.TermsNotAccepted
        }
    }
}
