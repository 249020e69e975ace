/*
 * Holds account creation screen state: field and general error texts, a dismiss callback, and
 * loading and goToSso flags, all defaulting to an idle, error-free form.
 */
package com.m360.mobile.login.ui.accountcreation.model

data class AccountCreationUiModel(
    val firstNameError: String? = null,
    val lastNameError: String? = null,
    val passwordError: String? = null,
    val undefinedError: String? = null,
    val dismissUndefinedErrorAction: (() -> Unit)? = null,
    val isLoading: Boolean = false,
    val goToSso: Boolean = false
)
