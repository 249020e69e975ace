/*
 * Lists five preview states: empty, loading, mail sent, invalid address and general error.
 */
package com.m360.android.login.ui.resetpassword

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.resetpassword.ResetPasswordUiModel
import com.m360.mobile.util.ui.Strings

/**
 * Each entry is a lambda, so its Strings lookup runs when the lambda is invoked rather than when
 * the provider is constructed.
 */
class ResetPasswordProvider : PreviewParams<ResetPasswordUiModel>(
    { defaultModel },
    { filled.copy(isLoading = true) },
    { filled.copy(mailSent = true) },
    { filled.copy(mailError = Strings["error_invalid_email_address"]) },
    { filled.copy(error = Strings["error_maintenance_description"]) },
)
