/*
 * Validates a new password pair in two stages: the shared password rules first, then equality with
 * the repetition. Only one error comes back, so a too-short password that also mismatches reports
 * TooShort alone.
 */
package com.m360.mobile.login.core.interactor

import com.m360.mobile.account.core.interactor.PasswordInputChecker

/**
 * Checks a new password and its repetition; the first failing check is reported.
 */
class ChangePasswordInputChecker {
    private val passwordInputChecker = PasswordInputChecker()

    sealed class Error {
        data class TooShort(val minimumLength: Int) : Error()
        object TooSimple : Error()
        object PasswordDontMatch : Error()
    }

    sealed class Result {
        object Success : Result()
        data class Failure(val error: Error) : Result()
    }

    fun check(password: String, repeatPassword: String, isPasswordRestriction: Boolean): Result {
        // The match check after the elvis runs only when the rules yield no error; two different
        // passwords that both pass the rules give PasswordDontMatch.
        val error = when (val response = passwordInputChecker.checkPassword(password, isPasswordRestriction)) {
            is PasswordInputChecker.Response.Success -> null
            is PasswordInputChecker.Response.Failure -> when (val checkError = response.error) {
                is PasswordInputChecker.Error.TooShort -> Error.TooShort(checkError.minimumLength)
                is PasswordInputChecker.Error.TooSimple -> Error.TooSimple
            }
        } ?: Error.PasswordDontMatch.takeIf { password != repeatPassword }
        return error?.let(Result::Failure) ?: Result.Success
    }
}
