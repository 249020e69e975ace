/*
 * Defines sample LoginSsoUiModel states and a composable that renders SsoLoginView with one of
 * them inside the login theme. Each model is derived by copy from another: filledModel and
 * ssosModel from defaultModel, and loadingModel from filledModel. A change to a base model
 * therefore carries into every model built from it, unless that model overrides the field.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginSsoUiModel
import com.m360.mobile.login.ui.login.SsoButtonUiModel

internal val defaultModel = LoginSsoUiModel(
    nextEnabled = true
)

internal val filledModel = defaultModel.copy(
    login = "mail@ex",
    knownLogins = listOf("mail@example.com", "mail@exosphere.net")
)

internal val ssosModel = defaultModel.copy(
    ssos = listOf(
        SsoButtonUiModel(url = "http://google.com", text = "GOOGLE SSO."),
        SsoButtonUiModel(url = "http://google.com", text = "360 SSO.")
    ),
    login = "mail@example.com",
    showSsoSelector = true
)

internal val loadingModel = filledModel.copy(
    nextEnabled = false,
    isLoading = true
)

@Composable
fun SsoLoginPreview(
    @PreviewParameter(SsoLoginProvider::class)
    param: PreviewParams.Data<LoginSsoUiModel>
) {
    M360LoginTheme {
        Surface(Modifier.fillMaxSize()) {
            // Every callback passed to SsoLoginView is an empty lambda, so interactions do nothing
            // here.
            SsoLoginView(param.value(), {}, {}, {}, {}, {})
        }
    }
}
