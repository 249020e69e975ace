package com.m360.mobile.login.ui.login

/**
 * State of the SSO login screen: the e-mail typed, its suggestions and the providers found for it.
 */
data class LoginSsoUiModel(
    val login: String = "",
    val knownLogins: List<String> = emptyList(),
    val error: String? = null,
    val isLoading: Boolean = false,
    val nextEnabled: Boolean = false,
    val ssos: List<SsoButtonUiModel> = emptyList(),
    val showSsoSelector: Boolean = false,
)
