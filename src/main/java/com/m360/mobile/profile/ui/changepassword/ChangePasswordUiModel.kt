/*
 * Holds the change-password screen state: a loading flag and at most one error. The error's
 * subtype chooses whether its message shows on the current, new or confirm field, or as a general
 * error.
 */
package com.m360.mobile.profile.ui.changepassword

data class ChangePasswordUiModel(
    val isLoading: Boolean = false,
    val error: Error? = null
) {
    sealed class Error {
        data class CurrentPasswordError(val message: String) : Error()
        data class NewPasswordError(val message: String) : Error()
        data class ConfirmPasswordError(val message: String) : Error()
        data class OtherError(val message: String) : Error()
    }
}
