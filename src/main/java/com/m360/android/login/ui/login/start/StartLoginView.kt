/*
 * Draws the first login screen as a scrolling column of company logo, sign-in choices and a
 * footer, with two dismissible error banners and a loading indicator layered over it in a Box.
 * StartLoginView keeps each banner's visibility as remembered local state and passes the click
 * callbacks down unchanged. Content uses flags on LoginUiModel to choose among the SSO button, an
 * offline notice, the password option and the magic-link option. Footer adds the self-registration
 * notice and the debug button, and a preview feeds provider data into StartLoginPreview.
 */
package com.m360.android.login.ui.login.start

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.LocalElementMargin
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.CompanyLogo
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginUiModel

@Composable
internal fun StartLoginView(
    uiModel: LoginUiModel,
    debugButtonVisible: Boolean,
    onDebugClicked: () -> Unit,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onContinueWithSsoClicked: () -> Unit,
    onContinueWithMagicLinkClicked: () -> Unit,
    shouldShowMagicLinkError: Boolean?,
) {
    var errorBannerVisible by remember { mutableStateOf(false) }
    // The initial value is read only on first composition because remember has no key, so later
    // changes to shouldShowMagicLinkError do not reopen the banner; a null argument counts as
    // false.
    var magicLinkErrorVisible by remember {
        mutableStateOf(shouldShowMagicLinkError == true)
    }
    // Box draws its children in order, so the banners and the loading view are drawn above the
    // scrolling column.
    Box(
        modifier = Modifier.padding(horizontal = LocalElementMargin.current),
        contentAlignment = Alignment.TopStart,
    ) {
        // Vertical scrolling keeps the footer reachable when the logo, options and footer are
        // taller than the screen.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CompanyLogo()
            Content(
                uiModel,
                onContinueWithSsoClicked,
                onContinueWithLoginPasswordClicked,
                onContinueWithMagicLinkClicked,
            )
            Footer(
                model = uiModel,
                debugButtonVisible = debugButtonVisible,
                onDebugClicked = onDebugClicked,
            )
        }
        // Dismissing only clears this remembered flag; no callback reports the dismissal to the
        // caller.
        SelfRegistrationErrorBanner(
            errorVisible = errorBannerVisible,
            onDismiss = { errorBannerVisible = false },
        )
        // Once dismissed, this banner stays hidden for as long as this composition keeps its
        // remembered state.
        MagicLinkErrorBanner(
            errorVisible = magicLinkErrorVisible,
            onDismiss = { magicLinkErrorVisible = false },
        )
        // The loading indicator is centered over the content, and the buttons underneath stay
        // composed while it shows.
        if (uiModel.isLoading) {
            LoadingView(Modifier.align(Alignment.Center))
        }
    }
}

@Composable
private fun ColumnScope.Content(
    model: LoginUiModel,
    onContinueWithSsoClicked: () -> Unit,
    onContinueWithLoginPasswordClicked: () -> Unit,
    onContinueWithMagicLinkClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WelcomeTitle()
        Spacer(Modifier.height(24.dp))
        WelcomeSubtitle(model.ssoTitle)
        Spacer(Modifier.height(40.dp))
        // Offline mode swaps the SSO button for an offline notice, and the magic-link check below
        // also requires being online.
        if (!model.isOffline) {
            SsoButton(model, onContinueWithSsoClicked)
        } else {
            OfflineBanner()
        }
        // The password option does not depend on being offline; the separator gets the state and
        // the offline flag to shape itself.
        if (model.isPasswordLoginVisible) {
            Separator(model.state, model.isOffline)
            val passwordModifier = Modifier.fillMaxWidth().accessibilityId("loginPassword")
            M360Button(
                onClick = onContinueWithLoginPasswordClicked,
                text = stringResource(R.string.log_in_screen_password_button),
                style = M360ButtonStyle.Secondary,
                modifier = passwordModifier,
            )
        }
        if (model.isMagicLinkAvailable && !model.isOffline) {
            Spacer(Modifier.height(40.dp))
            MagicLinkButton(onContinueWithMagicLinkClicked)
        }
    }
}

@Composable
private fun SsoButton(model: LoginUiModel, onContinueWithSsoClicked: () -> Unit) {
    // The SSO button is primary only in the START state; every other state shows it as secondary.
    val style = when (model.state) {
        LoginUiModel.State.START -> M360ButtonStyle.Primary
        else -> M360ButtonStyle.Secondary
    }
    // Use the SSO's name only when there is exactly one SSO.
    val ssoName = model.ssos.singleOrNull()?.text
    M360Button(
        onClick = onContinueWithSsoClicked,
        text = ssoName ?: stringResource(R.string.log_in_screen_sso_button),
        style = style,
        modifier = Modifier.fillMaxWidth().accessibilityId("loginSSO"),
    )
}

@Composable
private fun Footer(
    model: LoginUiModel,
    debugButtonVisible: Boolean,
    onDebugClicked: () -> Unit,
) {
    // Self-registration text comes first and the debug button below it, both centered.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SelfRegistrationNotice(model.selfRegistrationVisible)
        DebugButton(
            debugVisible = debugButtonVisible,
            onDebugClicked = onDebugClicked,
        )
    }
}

@Composable
private fun MagicLinkButton(
    onContinueWithMagicLinkClicked: () -> Unit,
) {
    // The magic-link option is drawn as underlined, centered text in the primary button color, and
    // the whole full-width row responds to taps.
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(stringResource(R.string.log_in_screen_link_button))
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .accessibilityId("loginMagicLink")
            .clickable { onContinueWithMagicLinkClicked() },
        color = M360Theme.colors.buttonPrimary,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.label,
    )
}

@Composable
private fun SelfRegistrationNotice(isVisible: Boolean) {
    // When hidden, nothing is composed, so the vertical padding around the notice takes no space
    // either.
    if (isVisible) {
        Text(
            text = stringResource(R.string.self_registration_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = LocalElementMargin.current),
            color = M360Theme.colors.onBackgroundStar,
            textAlign = TextAlign.Center,
            style = M360Theme.typography.bodyRegular,
        )
    }
}

/**
 * Each value from LoginProvider pairs a LoginUiModel with a Boolean, and StartLoginPreview renders
 * the screen from it.
 */
@Preview
@Composable
private fun SmallPhonePreview(
    @PreviewParameter(LoginProvider::class) data: PreviewParams.Data<Pair<LoginUiModel, Boolean>>,
) = StartLoginPreview(data)
