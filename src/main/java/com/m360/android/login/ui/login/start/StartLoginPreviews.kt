/*
 * Renders the start-login screen in Compose previews. Each LoginProvider case is split into its UI
 * model and magic-link-error flag and passed to StartLoginView inside the login theme, with every
 * callback a no-op.
 */
package com.m360.android.login.ui.login.start

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginUiModel
import com.m360.mobile.login.ui.login.SsoButtonUiModel

/**
 * Internal so LoginProvider can share these models.
 */
internal val default_ = LoginUiModel.default()

internal val sso = default_.copy(
    ssoTitle = "Single SSO",
    ssos = listOf(SsoButtonUiModel(url = "http://google.com", text = "GOOGLE SSO."))
)

/**
 * Built from sso, so it keeps every other sso field and swaps only the title and buttons.
 */
internal val ssos = sso.copy(
    ssoTitle = "Many SSOs",
    ssos = listOf(
        SsoButtonUiModel(url = "http://google.com", text = "GOOGLE SSO."),
        SsoButtonUiModel(url = "http://google.com", text = "360 SSO.")
    )
)

@Composable
internal fun StartLoginPreview(
    @PreviewParameter(LoginProvider::class)
    param: PreviewParams.Data<Pair<LoginUiModel, Boolean>>
) {
    M360LoginTheme {
        Surface {
            // The second positional argument stays false for every case.
            StartLoginView(
                param.value().first,
                false,
                onDebugClicked = {},
                onContinueWithLoginPasswordClicked = {},
                onContinueWithSsoClicked = {},
                onContinueWithMagicLinkClicked = {},
                shouldShowMagicLinkError = param.value().second
            )
        }
    }
}
