/*
 * Builds three chained preview states and renders PasswordLoginView in the login theme with the
 * state PasswordLoginProvider supplies, every callback a no-op.
 */
package com.m360.android.login.ui.login.password

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginPasswordUiModel

/**
 * Baseline: only the password button is enabled; other fields keep constructor defaults.
 */
internal val default = LoginPasswordUiModel(
    isInputPasswordButtonEnabled = true,
)

/**
 * Copies default, so the button stays enabled with all inputs filled.
 */
internal val filled = default.copy(
    login = "mail@example.com",
    knownLogins = listOf("mail@hello.com", "mail@x.com"),
    password = "password"
)

/**
 * Copies filled, so the inputs stay populated while the button is disabled.
 */
internal val loading = filled.copy(isInputPasswordButtonEnabled = false, isLoading = true)

@Composable
fun PasswordLoginPreview(
    @PreviewParameter(PasswordLoginProvider::class) param: PreviewParams.Data<LoginPasswordUiModel>
) {
    M360LoginTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            PasswordLoginView(
                uiModel = param.value(),
                onLoginClicked = {},
                onPasswordChange = {},
                onBack = {},
                onLoginChange = {},
                onForgotPassword = {},
            )
        }
    }
}
