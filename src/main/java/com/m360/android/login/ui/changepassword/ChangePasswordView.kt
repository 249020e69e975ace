/*
 * Renders a change-password form in Compose with three password fields, an optional consent
 * checkbox row, a confirm button and a cookie-policy link, with a loading indicator and an error
 * banner drawn over them. Typed values live in a local ChangePasswordUserInput state and go out
 * through onPasswordValidation only when the user submits, either with the confirm button or with
 * a keyboard done action. Error texts, the loading flag and whether confirm is enabled all come
 * from the ChangePasswordUiModel. Focus moves through an explicit cycle of FocusRequesters, and
 * each focusable element scrolls itself into view when it gains focus.
 */
package com.m360.android.login.ui.changepassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.CompanyLogo
import com.m360.android.login.ui.login.component.InputPassword
import com.m360.android.login.ui.resetpassword.ErrorBanner
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.extensions.bringToViewOnFocus
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.core.helper.ChangePasswordUserInput
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModel
import com.m360.mobile.util.ui.Strings

/**
 * The modifier parameter is applied to the inner scrolling Column, not to the outer Box, so the
 * loading view and error banner are not affected by it.
 */
@Composable
@Suppress("ModifierMissing")
fun ChangePasswordView(
    uiModel: ChangePasswordUiModel,
    onPasswordValidation: (ChangePasswordUserInput) -> Unit,
    onOldPasswordUpdate: (String) -> Unit,
    onLink: (link: String) -> Unit,
    onCookiePolicy: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box stacks the form, the centered loading view and the error banner, in that order, so
    // later children draw on top.
    Box {
        val coroutineScope = rememberCoroutineScope()
        // This one requester and its coroutine scope are shared by the bringToViewOnFocus
        // modifiers of all six focusable elements.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }

        // Six refs are destructured in order from createRefs and remembered, so the same requester
        // objects survive recomposition and the focusProperties links between them stay valid.
        val (
            oldPasswordRequester,
            newRequester1,
            newRequester2,
            acceptRequester,
            confirmRequester,
            cookieRequester,
        ) = remember { FocusRequester.createRefs() }

        val focusManager = LocalFocusManager.current

        // moveFocus(Next) follows each element's focusProperties next target, so the traversal is
        // the explicit cycle set below rather than layout order.
        val focusNext: () -> Unit = { focusManager.moveFocus(FocusDirection.Next) }
        // The enabled flag turns off the fields, the consent toggle, its links and the cookie
        // button while loading; the confirm button ignores it and uses isValidationButtonEnabled
        // instead.
        val enabled = !uiModel.isLoading

        // The state starts with empty strings and terms not accepted. Because it uses remember
        // rather than rememberSaveable, typed values are lost if the composition is recreated.
        var userInput by remember { mutableStateOf(ChangePasswordUserInput("", "", "", false)) }
        // The submit lambda reads userInput when it runs, so it sends the latest typed values. The
        // confirm button and the onDone of every field share it.
        val submit = { onPasswordValidation(userInput) }

        Column(
            modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CompanyLogo()

            Spacer(Modifier.weight(1f))

            // Unlike the two new-password fields, each keystroke here is also reported immediately
            // through onOldPasswordUpdate, besides updating the local state.
            InputPassword(
                label = stringResource(R.string.prompt_actual_password),
                value = userInput.oldPassword,
                onValueChange = {
                    userInput = userInput.copy(oldPassword = it)
                    onOldPasswordUpdate(it)
                },
                onNext = focusNext,
                onDone = submit,
                modifier = Modifier.accessibilityId("oldPassword")
                    .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                    .focusRequester(oldPasswordRequester)
                    .focusProperties { next = newRequester1 },
                imeAction = ImeAction.Next,
                isError = uiModel.oldPasswordError != null,
                isEnabled = enabled,
                error = uiModel.oldPasswordError
            )

            InputPassword(
                label = stringResource(R.string.prompt_new_password),
                value = userInput.newPassword,
                onValueChange = { userInput = userInput.copy(newPassword = it) },
                onNext = focusNext,
                onDone = submit,
                modifier = Modifier.accessibilityId("newPassword1")
                    .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                    .focusRequester(newRequester1)
                    .focusProperties { next = newRequester2 },
                imeAction = ImeAction.Next,
                isError = uiModel.newPasswordError != null,
                isEnabled = enabled,
                error = uiModel.newPasswordError
            )

            // This field uses ImeAction.Done, so its keyboard action triggers submit rather than
            // moving to the consent row or the confirm button.
            InputPassword(
                label = stringResource(R.string.prompt_retype_new_password_short),
                value = userInput.newPasswordRepeat,
                onValueChange = { userInput = userInput.copy(newPasswordRepeat = it) },
                onNext = focusNext,
                onDone = submit,
                modifier = Modifier.accessibilityId("newPassword2")
                    .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                    .focusRequester(newRequester2)
                    .focusProperties {
                        next = if (uiModel.consentMessage != null) acceptRequester else confirmRequester
                    },
                imeAction = ImeAction.Done,
                isError = uiModel.repeatNewPasswordError != null,
                isEnabled = enabled,
                error = uiModel.repeatNewPasswordError
            )

            // The consent row is composed only when a consent message exists. When it is absent,
            // acceptRequester is attached to nothing, so the retype field's next target is the
            // confirm button instead.
            if (uiModel.consentMessage != null) {
                // The whole row is toggleable with a checkbox role, so a tap on the text also
                // flips acceptance. Focus is cleared before the state changes, which hides the
                // keyboard.
                Row(
                    Modifier.accessibilityId("legalConsentButton")
                        .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                        .focusRequester(acceptRequester)
                        .focusProperties { next = confirmRequester }
                        .toggleable(
                            value = userInput.isTermsAccepted,
                            enabled = enabled,
                            role = Role.Checkbox,
                            onValueChange = {
                                focusManager.clearFocus()
                                userInput = userInput.copy(isTermsAccepted = it)
                            },
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Links are drawn in the neutral text color while loading, so they match
                    // surrounding text and do not look active.
                    val linkColor: Color = if (uiModel.isLoading) {
                        M360Theme.colors.foregroundNeutralRegular
                    } else {
                        M360Theme.colors.bannerDefault
                    }
                    val linkStyle = TextLinkStyles(SpanStyle(color = linkColor))
                    // The listener is rebuilt only when enabled or onLink changes. It forwards URL
                    // annotations only, and drops clicks while loading.
                    val linkCallback = remember(enabled, onLink) {
                        LinkInteractionListener {
                            if (it is LinkAnnotation.Url && enabled) {
                                onLink(it.url)
                            }
                        }
                    }
                    // onCheckedChange is null, so the Checkbox only displays state; clicks reach
                    // the toggleable Row instead.
                    Checkbox(
                        checked = userInput.isTermsAccepted,
                        onCheckedChange = null,
                        modifier = Modifier.accessibilityId("termsOfUseCheckBox"),
                        enabled = enabled
                    )
                    // The consent HTML is parsed into an AnnotatedString whose link spans use
                    // linkStyle and report clicks to linkCallback.
                    Text(
                        text = AnnotatedString.fromHtml(
                            htmlString = uiModel.consentMessage ?: "",
                            linkStyles = linkStyle,
                            linkInteractionListener = linkCallback
                        ),
                        modifier = Modifier.padding(start = 8.dp),
                        color = M360Theme.colors.foregroundNeutralRegular,
                        style = M360Theme.typography.bodyRegular
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            // Enablement comes only from isValidationButtonEnabled, so the model must decide
            // whether confirm is usable while loading or before terms are accepted.
            M360Button(
                text = stringResource(R.string.action_confirm),
                onClick = submit,
                style = M360ButtonStyle.Primary,
                isEnabled = uiModel.isValidationButtonEnabled,
                modifier = Modifier.fillMaxWidth()
                    .accessibilityId("confirm")
                    .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                    .focusRequester(confirmRequester)
                    .focusProperties { next = cookieRequester },
            )

            Spacer(Modifier.weight(2f))

            Spacer(Modifier.height(24.dp))

            // This text and the button label come from Strings.get keys, not Android string
            // resources like the labels above.
            Text(
                text = Strings.get("account_creation_cookie_policy_ios"),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = M360Theme.colors.onBackgroundStar,
                textAlign = TextAlign.Center,
                style = M360Theme.typography.mediumCaptionRegular,
            )

            // The cookie button's next target is the old password field, which closes the focus
            // cycle old, new, retype, consent if present, confirm, cookie.
            TextButton(
                onClick = onCookiePolicy,
                modifier = Modifier.accessibilityId("cookiePolicy")
                    .bringToViewOnFocus(coroutineScope, bringIntoViewRequester)
                    .focusRequester(cookieRequester)
                    .focusProperties { next = oldPasswordRequester },
                enabled = enabled,
            ) {
                Text(text = Strings.get("cookie_policy"))
            }

            // The Unit key makes this run once, when first composed; effects run after the
            // modifiers are attached, so the requester is ready.
            LaunchedEffect(Unit) {
                oldPasswordRequester.requestFocus()
            }
        }

        if (uiModel.isLoading) {
            // The loading view is centered over the form; the controls beneath stay visible but
            // are disabled by the enabled flag.
            LoadingView(modifier = Modifier.align(Alignment.Center))
        }

        // The banner is composed only when the model carries an error, and it is drawn above
        // everything else in the Box.
        uiModel.error?.let { error ->
            ErrorBanner(error = error)
        }
    }
}

/**
 * Renders the shared preview once for each value supplied by ChangePasswordProvider, on a 341 by
 * 683 dp screen at 420 dpi.
 */
@Preview(name = "Small Phone", device = "spec:shape=Normal,width=341,height=683,unit=dp,dpi=420")
@Composable
private fun SmallPhonePreview(
    @PreviewParameter(ChangePasswordProvider::class)
    data: PreviewParams.Data<ChangePasswordUiModel>
) = ChangePasswordPreview(data)
