/*
 * Lists five LoginSsoUiModel states for SsoLoginPreview as PreviewParams.Data entries. Four return
 * the shared models, and the last builds its own.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.runtime.Composable

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginSsoUiModel
import com.m360.mobile.util.ui.Strings

class SsoLoginProvider : PreviewParams<LoginSsoUiModel>(
    object : PreviewParams.Data<LoginSsoUiModel> {
        @Composable
        override fun value(): LoginSsoUiModel = defaultModel
    },
    object : PreviewParams.Data<LoginSsoUiModel> {
        @Composable
        override fun value(): LoginSsoUiModel = loadingModel
    },
    object : PreviewParams.Data<LoginSsoUiModel> {
        @Composable
        override fun value(): LoginSsoUiModel = filledModel
    },
    object : PreviewParams.Data<LoginSsoUiModel> {
        @Composable
        override fun value(): LoginSsoUiModel = ssosModel
    },
    object : PreviewParams.Data<LoginSsoUiModel> {
        @Composable
        override fun value(): LoginSsoUiModel = filledModel.copy(
            knownLogins = listOf(),
            error = Strings.get("error_invalid_email_address")
        )
    },
)
