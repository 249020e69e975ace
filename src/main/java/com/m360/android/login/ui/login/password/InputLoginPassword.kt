/*
 * Lays out the credential step as a stateless column. The caller owns the login and password text
 * and receives every edit, confirmation and forgot-password tap through callbacks. The keyboard's
 * Next key moves focus downward from login to password and on, and Done on the password confirms
 * only when the button would be enabled. isChangeableFields locks both fields and both buttons at
 * once, while a non-null error marks both fields as failing.
 */
package com.m360.android.login.ui.login.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.InputLogin
import com.m360.android.login.ui.login.component.InputPassword

/**
 * Login and password fields with the log-in button; "forgot password" is hidden while offline,
 * since the reset needs the API.
 */
@Composable
fun InputLoginPassword(
    password: String,
    login: String,
    error: String?,
    isOffline: Boolean,
    isButtonEnabled: Boolean,
    isChangeableFields: Boolean,
    knownLogins: List<String>,
    onConfirm: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onForgotPassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both Next actions use this manager to move focus down to the next focusable element.
    val focusManager = LocalFocusManager.current
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Picking a known login from the suggestions reports it through onLoginChange, just as
        // typing does.
        InputLogin(
            label = stringResource(R.string.log_in_login_hint),
            value = login,
            modifier = Modifier.fillMaxWidth(),
            isError = error != null,
            onValueChange = onLoginChange,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            suggestions = knownLogins,
            onSuggestionSelected = onLoginChange,
            isEnabled = isChangeableFields,
        )
        // Only the password field shows the error text; the login field only takes its error look.
        InputPassword(
            label = stringResource(R.string.log_in_password_hint),
            value = password,
            onValueChange = onPasswordChange,
            onNext = { focusManager.moveFocus(FocusDirection.Down) },
            onDone = { if (isButtonEnabled) onConfirm() },
            modifier = Modifier.fillMaxWidth(),
            isError = error != null,
            isEnabled = isChangeableFields,
            error = error,
        )
        // Needs both a valid form and editable fields, so the button is disabled while the fields
        // are locked even if the form is complete.
        Button(
            onClick = onConfirm,
            enabled = isButtonEnabled && isChangeableFields,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.log_in_login_button))
        }
        // Offline, the forgot-password link is not composed at all, so it takes no space.
        if (!isOffline) {
            TextButton(onClick = onForgotPassword, enabled = isChangeableFields) {
                Text(stringResource(R.string.log_in_forgot_password), color = colorResource(R.color.authV2TextLight))
            }
        }
    }
}
