/*
 * Shows ChangePasswordView in the login theme and a Surface for previews, with its model from
 * ChangePasswordProvider and no-op callbacks.
 */
package com.m360.android.login.ui.changepassword

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModel

/**
 * Base model that every provider variant copies, changing one field each, so a value set here
 * appears in all variants.
 */
internal val default = ChangePasswordUiModel(
	consentMessage = "I agree to the <b><a href=\"\">privacy policy</a></b> and <a href=\"\">terms of use</a>",
)

@Composable
fun ChangePasswordPreview(@PreviewParameter(ChangePasswordProvider::class) param: PreviewParams.Data<ChangePasswordUiModel>) = M360LoginTheme {
	Surface {
		ChangePasswordView(
			uiModel = param.value(),
			onPasswordValidation = {},
			onOldPasswordUpdate = {},
			onLink = {},
			onCookiePolicy = {},
		)
	}
}
