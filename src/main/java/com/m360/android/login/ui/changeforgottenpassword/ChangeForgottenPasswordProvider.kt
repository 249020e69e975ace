/*
 * Supplies five preview states of the change-forgotten-password model, each built by a lambda from
 * default or filled, covering loading, mismatched passwords with confirm disabled, and a generic
 * error.
 */
package com.m360.android.login.ui.changeforgottenpassword

import androidx.compose.ui.res.stringResource
import com.m360.android.login.R
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModel

class ChangeForgottenPasswordProvider : PreviewParams<ChangeForgottenPasswordUiModel>(
    { default },
    { default.copy(
        isLoading = true,
    ) },
    { filled },
    { filled.copy(
        passwordError = stringResource(R.string.prompt_passwords_dont_match),
        isConfirmButtonEnabled = false,
    ) },
    { filled.copy(
        error = ErrorUiModel.generic,
    ) },
)
