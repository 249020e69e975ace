/*
 * Holds the login-and-password form state; every field has a default, so a no-argument call gives
 * a blank, not-loading form.
 */
package com.m360.mobile.login.ui.login

data class LoginPasswordUiModel(
    val login: String = "",
    val knownLogins: List<String> = emptyList(),
    val password: String = "",
    val isInputPasswordButtonEnabled: Boolean = false,
    val error: String? = null,
    val isLoading: Boolean = false,
    val isOffline: Boolean = false,
)
