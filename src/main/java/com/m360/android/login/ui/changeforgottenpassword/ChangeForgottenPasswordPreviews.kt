/*
 * Renders ChangeForgottenPasswordView inside the login theme and a Surface for each state that
 * ChangeForgottenPasswordProvider supplies.
 */
package com.m360.android.login.ui.changeforgottenpassword

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModel

internal val default = ChangeForgottenPasswordUiModel()

/**
 * Both passwords match and the confirm button is enabled, which models a completed form.
 */
internal val filled = ChangeForgottenPasswordUiModel(
    password1 = "password",
    password2 = "password",
    isConfirmButtonEnabled = true,
)

@Composable
fun ChangeForgottenPasswordPreview(
    @PreviewParameter(ChangeForgottenPasswordProvider::class)
    data: PreviewParams.Data<ChangeForgottenPasswordUiModel>
) {
    M360LoginTheme {
        Surface {
            ChangeForgottenPasswordView(
                data.value(),
                {}, {}, {}, {}, {}
            )
        }
    }
}
