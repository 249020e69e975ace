/*
 * Renders AccountCreationView in the login theme for each model that AccountCreationProvider
 * supplies.
 */
package com.m360.android.login.ui.accountcreation

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel

/**
 * Holds a model built only from constructor defaults, visible within the module.
 */
internal val default = AccountCreationUiModel()

@Preview
@Composable
fun AccountCreationPreview(
    @PreviewParameter(
        AccountCreationProvider::class
    ) param: PreviewParams.Data<AccountCreationUiModel>,
) {
    M360LoginTheme {
        Surface() {
            // Empty lambdas make every user action do nothing in the preview.
            AccountCreationView(param.value(), {}, {}, {})
        }
    }
}
