/*
 * Immutable state for the change-forgotten-password screen: two password fields, an optional field
 * error, button, loading and dialog error; hasPasswordError is set once per instance.
 */
package com.m360.mobile.login.ui.changeforgottenpassword

import com.m360.mobile.design.ErrorUiModel

data class ChangeForgottenPasswordUiModel(
    val password1: String = "",
    val password2: String = "",
    val passwordError: String? = null,
    val isConfirmButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val error: ErrorUiModel? = null
) {
    val hasPasswordError = passwordError != null
}
