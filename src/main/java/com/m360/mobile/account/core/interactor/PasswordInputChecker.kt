package com.m360.mobile.account.core.interactor

/**
 * Local password rules. Without restriction a password needs MINIMUM_LENGTH characters; with the
 * platform's restriction it needs RESTRICTED_MINIMUM_LENGTH characters and a special character.
 */
class PasswordInputChecker {

    sealed class Error {
        data class TooShort(val minimumLength: Int) : Error()
        object TooSimple : Error()
    }

    sealed class Response {
        object Success : Response()
        data class Failure(val error: Error) : Response()
    }

    fun checkPassword(password: String, isPasswordRestriction: Boolean): Response {
        val minimumLength = if (isPasswordRestriction) RESTRICTED_MINIMUM_LENGTH else MINIMUM_LENGTH
        return when {
            password.length < minimumLength -> Response.Failure(Error.TooShort(minimumLength))
            isPasswordRestriction && password.none { !it.isLetterOrDigit() } -> Response.Failure(Error.TooSimple)
            else -> Response.Success
        }
    }

    companion object {
        const val MINIMUM_LENGTH = 8
        const val RESTRICTED_MINIMUM_LENGTH = 12
    }
}
