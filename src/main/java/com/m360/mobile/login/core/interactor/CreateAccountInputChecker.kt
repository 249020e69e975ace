/*
 * Validates the account creation form without any network call and gathers all problems at once,
 * so every faulty field can be flagged in one pass. Names fail when blank; the password goes
 * through the shared rules, whose single failure is translated into this checker's own error.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.interactor.PasswordInputChecker
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationInput

/**
 * Checks the account creation form locally; every failing check is reported at once.
 */
class CreateAccountInputChecker {
    private val passwordInputChecker = PasswordInputChecker()

    sealed class Error {
        object FirstNameEmpty : Error()
        object LastNameEmpty : Error()
        data class PasswordTooShort(val minimumLength: Int) : Error()
        object PasswordTooSimple : Error()
    }

    sealed class Result {
        object Success : Result()
        data class Failure(val errors: List<Error>) : Result()
    }

    /**
     * listOfNotNull keeps the order first name, last name, password; e.g. a first name of only
     * spaces plus a too-short password gives Failure([FirstNameEmpty, PasswordTooShort(min)]). An
     * empty list means Success.
     */
    fun check(input: AccountCreationInput, isPasswordRestriction: Boolean): Result =
        listOfNotNull(
            Error.FirstNameEmpty.takeIf { input.firstName.isBlank() },
            Error.LastNameEmpty.takeIf { input.lastName.isBlank() },
            getPasswordError(input.password, isPasswordRestriction),
        ).let { if (it.isEmpty()) Result.Success else Result.Failure(it) }

    private fun getPasswordError(password: String, isPasswordRestriction: Boolean): Error? =
        when (val response = passwordInputChecker.checkPassword(password, isPasswordRestriction)) {
            is PasswordInputChecker.Response.Success -> null
            is PasswordInputChecker.Response.Failure -> when (val error = response.error) {
                is PasswordInputChecker.Error.TooShort -> Error.PasswordTooShort(error.minimumLength)
                is PasswordInputChecker.Error.TooSimple -> Error.PasswordTooSimple
            }
        }
}
