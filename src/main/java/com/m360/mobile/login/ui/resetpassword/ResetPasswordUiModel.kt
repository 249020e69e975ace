package com.m360.mobile.login.ui.resetpassword

/**
 * State of the "forgot password" screen.
 */
data class ResetPasswordUiModel(
    val mail: String = "",
    val isLoading: Boolean = false,
    val mailSent: Boolean = false,
    val mailError: String? = null,
    val error: String? = null,
)
