/*
 * Shows OldLoginView for a preview with the model taken from a PreviewParams.Data entry. The debug
 * button is forced visible, the magic link error is null, and every callback is an empty lambda,
 * so interactions change nothing.
 */
package com.m360.android.login.ui.login.old

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.old.OLD_LoginUiModel

@Composable
internal fun LoginPreviewContent(
    param: PreviewParams.Data<OLD_LoginUiModel>,
) {
    // Calling param.value() here works because it is composable and runs inside this composition.
    OldLoginView(
        uiModel = param.value(),
        debugButtonVisible = true,
        shouldShowMagicLinkError = null,
        onContinueWithSsoClicked = {},
        onDebugClicked = {},
        onBack = {},
        onContinueWithLoginPasswordClicked = {},
        onSsoSelected = {},
        onLoginForSsoEntered = {},
        onLoginChange = {},
        onPasswordChange = {},
        onLoginPasswordClicked = {},
        onForgotPassword = {},
        onSsoSelectionClosed = {},
    )
}
