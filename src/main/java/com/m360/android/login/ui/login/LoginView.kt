/*
 * Picks one of four login screens from the ui model's state and hands each the callbacks it needs.
 * The same onBack lambda serves both the system back press and each screen's own back action, so
 * the caller decides what going back means. Other inputs reach only the screen that uses them: the
 * debug flag and magic-link error flag go to the start view, and companyId goes to the password
 * screen.
 */
package com.m360.android.login.ui.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.ui.login.magiclink.MagicLinkScreen
import com.m360.android.login.ui.login.password.PasswordLoginScreen
import com.m360.android.login.ui.login.sso.SsoLoginScreen
import com.m360.android.login.ui.login.start.StartLoginView
import com.m360.mobile.login.ui.login.LoginUiModel

/**
 * Shows the login step matching the state of [uiModel].
 * @param modifier optional [Modifier] to customize the view.
 */
@Composable
fun LoginView(
    uiModel: LoginUiModel,
    debugButtonVisible: Boolean,
    shouldShowMagicLinkError: Boolean?,
    companyId: String?,
    onBack: () -> Unit,
    onDebugClicked: () -> Unit,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onContinueWithSsoClicked: () -> Unit,
    onContinueWithMagicLinkClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The handler is enabled only away from the start step. On START a back press is not consumed
    // here and falls through to other handlers or the activity default; on the SSO, password or
    // magic-link step it calls onBack.
    BackHandler(canBack(uiModel), onBack)

    // The box fills the screen with the app background, so that background still shows when no
    // step is drawn.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(M360Theme.colors.backgroundApp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Any state not matched by the four branches below returns early, leaving only the
        // background.
        when (uiModel.state) {
            LoginUiModel.State.START -> {
                StartLoginView(
                    uiModel = uiModel,
                    debugButtonVisible = debugButtonVisible,
                    onDebugClicked = onDebugClicked,
                    onContinueWithLoginPasswordClicked = onContinueWithLoginPasswordClicked,
                    onContinueWithSsoClicked = onContinueWithSsoClicked,
                    onContinueWithMagicLinkClicked = onContinueWithMagicLinkClicked,
                    shouldShowMagicLinkError = shouldShowMagicLinkError
                )
            }

            LoginUiModel.State.SSO -> {
                SsoLoginScreen(
                    onBack = onBack,
                )
            }

            LoginUiModel.State.LOGIN_PASSWORD -> {
                PasswordLoginScreen(
                    companyId = companyId,
                    onBack = onBack
                )
            }

            LoginUiModel.State.MAGIC_LINK -> {
                MagicLinkScreen(
                    onBack = onBack
                )
            }

            else -> return@Box
        }
    }
}

/**
 * Returns true for every state except START; for example, SSO gives true and START gives false.
 */
private fun canBack(uiModel: LoginUiModel): Boolean =
    uiModel.state != LoginUiModel.State.START
