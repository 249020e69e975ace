/*
 * Builds sample reset-password models and a themed preview that renders ResetPasswordView from one
 * of them, passing empty lambdas for its callbacks.
 */
package com.m360.android.login.ui.resetpassword

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.resetpassword.ResetPasswordUiModel

internal val defaultModel = ResetPasswordUiModel()

/**
 * The provider derives its loading, sent and error states from this model, so each of those
 * previews shows an entered address.
 */
internal val filled = ResetPasswordUiModel(mail = "mail@example.com")

@Composable
fun ResetPasswordPreview(@PreviewParameter(ResetPasswordProvider::class) param: PreviewParams.Data<ResetPasswordUiModel>) {
    M360Theme {
        val state = param.value()
        ResetPasswordView(state.mail, state, {}, {}, {}, {}, {})
    }
}
