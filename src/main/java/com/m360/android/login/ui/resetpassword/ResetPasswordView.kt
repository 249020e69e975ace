/*
 * Renders the password-reset form from a UI model plus the current mail text, which the caller
 * holds and updates through onMailChanged. Success and error banners sit above the form, each
 * shown from its own field of the model, so both can appear together, and each reports its close
 * button separately. While the model is loading, the field is locked and a spinner replaces the
 * send button. Both banners share one private layout whose close button appears only when a close
 * action is passed; ErrorBanner exposes that layout publicly with an optional close action.
 */
package com.m360.android.login.ui.resetpassword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.mobile.login.ui.resetpassword.ResetPasswordUiModel

/**
 * The "forgot password" form: the e-mail to send the reset link to, with a banner once it is sent
 * or when it failed.
 */
@Composable
fun ResetPasswordView(
    mail: String,
    uiModel: ResetPasswordUiModel,
    onLoginPressed: () -> Unit,
    onMailChanged: (String) -> Unit,
    onSendClicked: () -> Unit,
    onSuccessBannerCloseClicked: () -> Unit,
    onErrorBannerCloseClicked: () -> Unit,
) {
    // The background is set on the outer column, so it also spans behind the banners.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.authBackground)),
    ) {
        // The banners sit outside the padded column, so they run edge to edge.
        if (uiModel.mailSent) {
            Banner(stringResource(R.string.reset_password_mail_sent), SUCCESS_BACKGROUND, onSuccessBannerCloseClicked)
        }
        uiModel.error?.let { ErrorBanner(error = it, onClose = onErrorBannerCloseClicked) }
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.reset_password_title),
                color = colorResource(R.color.authV2Text),
                fontSize = 22.sp,
            )
            // mail comes from the caller, not the model; the field is marked failing whenever the
            // model has a mail error, whose text is shown just below.
            OutlinedTextField(
                value = mail,
                onValueChange = onMailChanged,
                enabled = !uiModel.isLoading,
                isError = uiModel.mailError != null,
                singleLine = true,
                label = { Text(stringResource(R.string.magic_link_email_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSendClicked() }),
                modifier = Modifier.fillMaxWidth(),
            )
            uiModel.mailError?.let { Text(text = it, color = colorResource(R.color.authError)) }
            // While loading, the spinner replaces the button, so a second send cannot start from
            // it.
            if (uiModel.isLoading) {
                CircularProgressIndicator(color = colorResource(R.color.authProgress))
            } else {
                // Enabled only when mail has a non-whitespace character; for example, "  " leaves
                // it disabled.
                Button(onClick = onSendClicked, enabled = mail.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.reset_password_send_button))
                }
            }
            // Always shown and enabled, even while a send is loading.
            TextButton(onClick = onLoginPressed) {
                Text(stringResource(R.string.reset_password_back_to_login), color = colorResource(R.color.authV2TextLight))
            }
        }
    }
}

/**
 * A red banner with [error]; a close button is shown when [onClose] is given.
 */
@Composable
fun ErrorBanner(error: String, onClose: (() -> Unit)? = null) {
    Banner(error, ERROR_BACKGROUND, onClose)
}

/**
 * Without onClose the row holds only the message, which then takes the full width.
 */
@Composable
private fun Banner(message: String, background: Color, onClose: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = message, color = Color.White, modifier = Modifier.weight(1f))
        if (onClose != null) {
            IconButton(onClick = onClose) { Text(text = "✕", color = Color.White) }
        }
    }
}

private val ERROR_BACKGROUND = Color(0xFFD93025)
/**
 * Background of the sent banner, next to the error one above.
 */
private val SUCCESS_BACKGROUND = Color(0xFF1E8E3E)
