/*
 * The values of a password change form: old password, new password twice, and whether the terms
 * are accepted.
 */
package com.m360.mobile.login.core.helper

data class ChangePasswordUserInput(
    val oldPassword: String,
    val newPassword: String,
    val newPasswordRepeat: String,
    val isTermsAccepted: Boolean,
)
