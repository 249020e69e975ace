/*
 * Draws a Compose login screen from an OLD_LoginUiModel and hands every user action to
 * caller-supplied callbacks, so the model never changes here. OldLoginView sets up back handling
 * and wraps the page in a modal bottom sheet for picking among SSO entries. The page stacks a
 * header, then an SSO section or an offline banner, then an optional login/password section, then
 * a footer. The model's state decides which section is expanded: SSO expands the SSO input,
 * LOGIN_PASSWORD expands the password form, and a collapsed section shows a button in its place.
 * Only the two error banners keep local state; everything else is recomputed from the model on
 * each recomposition.
 */
package com.m360.android.login.ui.login.old

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.login.ui.login.component.CloseButton
import com.m360.android.login.ui.login.component.CompanyLogo
import com.m360.android.login.ui.login.password.InputLoginPassword
import com.m360.android.login.ui.login.sso.HandleVisibility
import com.m360.android.login.ui.login.sso.SsoInputLogin
import com.m360.android.login.ui.login.sso.createModalSheetInitialState
import com.m360.android.login.ui.login.start.DebugButton
import com.m360.android.login.ui.login.start.MagicLinkErrorBanner
import com.m360.android.login.ui.login.start.OfflineBanner
import com.m360.android.login.ui.login.start.SelfRegistrationErrorBanner
import com.m360.android.login.ui.login.start.WelcomeSubtitle
import com.m360.android.login.ui.login.start.WelcomeTitle
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.old.OLD_LoginUiModel

@Composable
fun OldLoginView(
    uiModel: OLD_LoginUiModel,
    debugButtonVisible: Boolean,
    shouldShowMagicLinkError: Boolean?,
    onBack: () -> Unit,
    onDebugClicked: () -> Unit,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onContinueWithSsoClicked: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onLoginPasswordClicked: () -> Unit,
    onLoginForSsoEntered: () -> Unit,
    onForgotPassword: () -> Unit,
    onSsoSelected: (String) -> Unit,
    onSsoSelectionClosed: () -> Unit,
) {
    // Back presses are intercepted only while canBack() is true; at START with the sheet closed,
    // the press goes to the next handler in the dispatcher instead of onBack.
    BackHandler(enabled = uiModel.canBack(), onBack = onBack)
    // The whole page is passed as the sheet layout's main content, so the SSO selection sheet
    // opens over it when showSelectSso is true.
    OLD_SsoModalBottomSheet(uiModel.ssos, uiModel.showSelectSso, onSsoSelected, onSsoSelectionClosed) {
        OLD_LoginPage(
            uiModel = uiModel,
            debugButtonVisible = debugButtonVisible,
            onDebugClicked = onDebugClicked,
            onContinueWithLoginPasswordClicked = onContinueWithLoginPasswordClicked,
            onContinueWithSsoClicked = onContinueWithSsoClicked,
            onLoginChange = onLoginChange,
            onPasswordChange = onPasswordChange,
            onLoginPasswordClicked = onLoginPasswordClicked,
            onLoginForSsoEntered = onLoginForSsoEntered,
            onForgotPassword = onForgotPassword,
            shouldShowMagicLinkError = shouldShowMagicLinkError,
        )
    }
}

/**
 * True once the flow has left START or while the SSO sheet is requested. For example, state START
 * with showSelectSso false gives false, while state SSO gives true whatever the sheet flag is.
 */
private fun OLD_LoginUiModel.canBack(): Boolean {
    return state != OLD_LoginUiModel.State.START || showSelectSso
}

@Composable
private fun OLD_LoginPage(
    uiModel: OLD_LoginUiModel,
    debugButtonVisible: Boolean,
    onDebugClicked: () -> Unit,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onContinueWithSsoClicked: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onLoginPasswordClicked: () -> Unit,
    onLoginForSsoEntered: () -> Unit,
    onForgotPassword: () -> Unit,
    shouldShowMagicLinkError: Boolean?,
) {
    // This flag is local rather than in the model. The footer's self-registration button sets it,
    // and dismissing the banner clears it. Because it uses remember and not rememberSaveable, it
    // resets when the composition is recreated.
    var errorBannerVisible by remember { mutableStateOf(false) }
    // The initial value is read only once, since remember has no key: later changes to
    // shouldShowMagicLinkError neither reopen nor close the banner. A null value counts as false.
    var magicLinkErrorVisible by remember { mutableStateOf(shouldShowMagicLinkError == true) }
    Box(
        modifier = Modifier.background(M360Theme.colors.backgroundApp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Header(uiModel)
            // When offline, the SSO section is replaced by the banner, but the password section
            // can still appear below it.
            if (!uiModel.isOffline) {
                OLD_SsoContent(
                    uiModel = uiModel,
                    onContinueWithSsoClicked = onContinueWithSsoClicked,
                    onLoginChange = onLoginChange,
                    onLoginForSsoEntered = onLoginForSsoEntered,
                )
            } else {
                OfflineBanner()
            }
            // isPasswordLoginVisible gates both the separator and the password section, so no
            // stray divider is left when the section is hidden.
            if (uiModel.isPasswordLoginVisible) {
                OLD_Separator(uiModel.state, uiModel.isOffline)
                OLD_LoginPasswordContent(
                    uiModel = uiModel,
                    onContinueWithLoginPasswordClicked = onContinueWithLoginPasswordClicked,
                    onLoginChange = onLoginChange,
                    onPasswordChange = onPasswordChange,
                    onLoginWithPasswordClicked = onLoginPasswordClicked,
                    onForgotPassword = onForgotPassword,
                )
            }
            Footer(
                uiModel,
                debugButtonVisible,
                onDebugClicked,
                onRegistrationClick = { errorBannerVisible = true },
            )
        }
        // The loader is drawn after the Column inside the Box, so it overlays the centre of the
        // page. The sections disable their own inputs through isLoading.
        if (uiModel.isLoading) {
            LoadingView(modifier = Modifier.align(Alignment.Center))
        }
        // The banners come last in the Box so they draw above both the form and the loader.
        SelfRegistrationErrorBanner(
            errorVisible = errorBannerVisible,
            onDismiss = { errorBannerVisible = false },
        )
        MagicLinkErrorBanner(
            errorVisible = magicLinkErrorVisible,
            onDismiss = { magicLinkErrorVisible = false },
        )
    }
}

@Composable
private fun ColumnScope.Header(uiModel: OLD_LoginUiModel) {
    CompanyLogo()
    WelcomeTitle()
    // This weighted spacer is given whatever vertical space the column has left over, placed
    // between the title and the subtitle.
    Spacer(Modifier.weight(1f))
    WelcomeSubtitle(uiModel.ssoTitle)
    Spacer(Modifier.height(32.dp))
}

@Composable
private fun Footer(
    uiModel: OLD_LoginUiModel,
    debugButtonVisible: Boolean,
    onDebugClicked: () -> Unit,
    onRegistrationClick: () -> Unit,
) {
    Spacer(Modifier.height(45.dp))
    SelfRegistrationButton(uiModel.selfRegistrationVisible, onRegistrationClick)
    DebugButton(debugButtonVisible, onDebugClicked)
}

@Composable
private fun SelfRegistrationButton(
    isVisible: Boolean,
    onClick: () -> Unit,
) {
    // An early return emits nothing, so the button takes no space when it is hidden.
    if (!isVisible) return
    M360Button(
        onClick = onClick,
        text = stringResource(R.string.self_registration).uppercase(),
        style = M360ButtonStyle.Tertiary,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun OLD_SsoContent(
    uiModel: OLD_LoginUiModel,
    onContinueWithSsoClicked: () -> Unit,
    onLoginChange: (String) -> Unit,
    onLoginForSsoEntered: () -> Unit,
) {
    // When the state is SSO, the input animates in and is asked to take focus, and the SSO button
    // below is removed.
    val isSsoExpanded = uiModel.state == OLD_LoginUiModel.State.SSO
    OLD_VerticalRevealAnimatedVisibility(isSsoExpanded) {
        SsoInputLogin(
            login = uiModel.login,
            error = uiModel.error,
            enabled = !uiModel.isLoading,
            inputLoginButtonEnabled = uiModel.isInputLoginButtonEnabled,
            knownLogins = uiModel.knownLogins,
            onCurrentDataChanged = onLoginChange,
            onInputLoginButtonClick = onLoginForSsoEntered,
            focus = isSsoExpanded,
        )
    }

    // The button appears and disappears without animation, while the input above it fades and
    // expands.
    if (!isSsoExpanded) {
        OLD_SsoButton(
            uiModel = uiModel,
            onClick = onContinueWithSsoClicked,
        )
    }
}

@Composable
private fun OLD_SsoButton(
    uiModel: OLD_LoginUiModel,
    onClick: () -> Unit,
) {
    // The SSO button is primary only at START. In any other collapsed state, such as
    // LOGIN_PASSWORD, it drops to secondary.
    val style = if (uiModel.state == OLD_LoginUiModel.State.START) {
        M360ButtonStyle.Primary
    } else {
        M360ButtonStyle.Secondary
    }
    // With exactly one SSO entry, that entry's text labels the button. With zero or with two or
    // more entries, singleOrNull gives null and the generic string is used instead.
    val onlySso = uiModel.ssos.singleOrNull()

    M360Button(
        onClick = onClick,
        text = onlySso?.text ?: stringResource(R.string.log_in_sso_button),
        style = style,
        modifier = Modifier
            .fillMaxWidth()
            .accessibilityId("loginSSO"),
    )
}

@Composable
private fun OLD_LoginPasswordContent(
    uiModel: OLD_LoginUiModel,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onLoginWithPasswordClicked: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    // This follows the same expand-or-button pattern as the SSO section, keyed on LOGIN_PASSWORD
    // instead of SSO.
    val isPasswordExpanded = uiModel.state == OLD_LoginUiModel.State.LOGIN_PASSWORD
    OLD_VerticalRevealAnimatedVisibility(isPasswordExpanded) {
        InputLoginPassword(
            password = uiModel.password,
            login = uiModel.login,
            error = uiModel.error,
            isOffline = uiModel.isOffline,
            onConfirm = onLoginWithPasswordClicked,
            isChangeableFields = !uiModel.isLoading,
            knownLogins = uiModel.knownLogins,
            isButtonEnabled = uiModel.isInputPasswordButtonEnabled,
            onLoginChange = onLoginChange,
            onPasswordChange = onPasswordChange,
            onForgotPassword = onForgotPassword,
        )
    }
    if (!isPasswordExpanded) {
        // This button is always secondary, unlike the SSO button, whose style depends on the
        // state.
        M360Button(
            onClick = onContinueWithLoginPasswordClicked,
            text = stringResource(R.string.log_in_login_button),
            style = M360ButtonStyle.Secondary,
            modifier = Modifier
                .fillMaxWidth()
                .accessibilityId("loginPassword"),
        )
    }
}

@Composable
private fun OLD_VerticalRevealAnimatedVisibility(
    isVisible: Boolean,
    content: @Composable () -> Unit = {},
) {
    // Both transitions keep the full width and animate only the height, growing from 0 or
    // shrinking to 0, combined with a fade.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + expandIn(initialSize = { IntSize(it.width, 0) }),
        exit = fadeOut() + shrinkOut(targetSize = { IntSize(it.width, 0) }),
        content = { content() },
    )
}

@Composable
private fun OLD_Separator(
    state: OLD_LoginUiModel.State,
    isOffline: Boolean,
) {
    // At START or when offline, the gap is a plain 16dp space. Otherwise it is a 1dp divider with
    // 24dp of padding above and below it.
    if (state == OLD_LoginUiModel.State.START || isOffline) {
        Spacer(Modifier.height(16.dp))
    } else {
        Divider(
            modifier = Modifier.padding(vertical = 24.dp),
            color = M360Theme.colors.divider,
            thickness = 1.dp,
        )
    }
}

@Composable
private fun OLD_SsoModalBottomSheet(
    ssos: List<OLD_LoginUiModel.SsoButton>,
    shouldShow: Boolean,
    onSsoSelected: (String) -> Unit,
    onSsoSelectionClosed: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The same shouldShow flag and the close callback feed the sheet state, and HandleVisibility
    // then receives that state together with the flag.
    val sheetState =
        createModalSheetInitialState(shouldShow = shouldShow, onClose = onSsoSelectionClosed)
    HandleVisibility(sheetState = sheetState, shouldShow = shouldShow)
    ModalBottomSheetLayout(
        sheetContent = { OLD_SsoBottomSheetContent(ssos, onSsoSelected, onSsoSelectionClosed) },
        sheetState = sheetState,
        content = content,
    )
}

@Composable
private fun OLD_SsoBottomSheetContent(
    ssos: List<OLD_LoginUiModel.SsoButton>,
    onSsoSelected: (String) -> Unit,
    onClosed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
    ) {
        // The close button reports through the same onSsoSelectionClosed callback that was given
        // to the sheet state.
        CloseButton(
            modifier = Modifier.align(Alignment.End),
            onClose = onClosed,
        )
        Text(
            text = stringResource(R.string.log_in_sso_select_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 8.dp),
            color = M360Theme.colors.onBackgroundStar,
            textAlign = TextAlign.Center,
            style = M360Theme.typography.mediumCaptionRegular,
        )
        // Each entry gets its own secondary button, in list order. A tap reports the entry's url,
        // not its text.
        ssos.forEach { sso ->
            M360Button(
                onClick = { onSsoSelected(sso.url) },
                text = sso.text,
                style = M360ButtonStyle.Secondary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
            )
        }
    }
}

/**
 * This is the base model for the previews below.
 */
internal val defaultUiModel = OLD_LoginUiModel.DEFAULT

/**
 * A copy of the default model in SSO state with a single entry. Because the state is SSO, the SSO
 * input is expanded and the single-entry label on the button is not shown.
 */
internal val ssoUiModel =
    defaultUiModel.copy(
        ssoTitle = "SSOS",
        ssos =
            listOf(
                OLD_LoginUiModel.SsoButton(
                    text = "SSO Co.",
                    url = "http://google.com",
                ),
            ),
        state = OLD_LoginUiModel.State.SSO,
    )

/**
 * Renders each model supplied by OldLoginProvider, with the debug button hidden, the magic-link
 * banner off and every callback a no-op.
 */
@Preview
@Composable
private fun LoginPreview(
    @PreviewParameter(OldLoginProvider::class)
    data: PreviewParams.Data<OLD_LoginUiModel>,
) {
    M360LoginTheme {
        Surface {
            OldLoginView(
                uiModel = data.value(),
                debugButtonVisible = false,
                shouldShowMagicLinkError = false,
                onBack = {},
                onDebugClicked = {},
                onContinueWithLoginPasswordClicked = {},
                onContinueWithSsoClicked = {},
                onLoginChange = {},
                onPasswordChange = {},
                onLoginPasswordClicked = {},
                onLoginForSsoEntered = {},
                onForgotPassword = {},
                onSsoSelected = {},
                onSsoSelectionClosed = {},
            )
        }
    }
}
