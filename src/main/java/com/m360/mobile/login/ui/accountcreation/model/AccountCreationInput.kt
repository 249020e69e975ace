package com.m360.mobile.login.ui.accountcreation.model

/**
 * What the user typed in the account creation form.
 */
data class AccountCreationInput(
    val firstName: String,
    val lastName: String,
    val password: String,
)
