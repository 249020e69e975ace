package com.m360.mobile.login.ui.login

/**
 * UI model for a SSO button.
 *
 * @property url URL of the SSO button.
 * @property text Text of the SSO button.
 */
data class SsoButtonUiModel(
    val url: String,
    val text: String,
)
