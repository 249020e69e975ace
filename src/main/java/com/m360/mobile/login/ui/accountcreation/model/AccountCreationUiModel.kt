package com.m360.mobile.login.ui.accountcreation.model

/**
 * Each error field is null when it has nothing to show; by default no error, no loading and no SSO
 * redirection alert.
 */
internal data class AccountCreationUiModel(
    val firstNameError: String? = null,
    val lastNameError: String? = null,
    val passwordError: String? = null,
    val alertError: String? = null,
    val errorDismiss: (() -> Unit)? = null,
    val isLoading: Boolean = false,
    val isSsoRedirectionAlertDisplayed: Boolean = false
)
