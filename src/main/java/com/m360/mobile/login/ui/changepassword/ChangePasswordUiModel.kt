/*
 * Immutable state for the change-password screen: optional per-field, consent and general error
 * texts, consent message, loading flag and validation button enablement, all defaulting empty.
 */
package com.m360.mobile.login.ui.changepassword

data class ChangePasswordUiModel(
    val consentMessage: String? = null,
    val oldPasswordError: String? = null,
    val newPasswordError: String? = null,
    val repeatNewPasswordError: String? = null,
    val consentError: String? = null,
    val error: String? = null,
    val isLoading: Boolean = false,
    val isValidationButtonEnabled: Boolean = false
)
