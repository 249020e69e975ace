/*
 * Shows the e-mail field of the SSO step with its continue button, forwarding typed text and
 * picked suggestions to one callback. The keyboard's Go key triggers the button's action only when
 * inputLoginButtonEnabled allows it, while the button also needs enabled. When focus is true, the
 * field asks for keyboard focus once on entering the composition.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.InputLogin

/**
 * The e-mail field of the SSO step and its "next" button; with [focus] the field takes the focus
 * when shown.
 */
@Composable
fun SsoInputLogin(
    login: String,
    error: String?,
    enabled: Boolean,
    inputLoginButtonEnabled: Boolean,
    knownLogins: List<String>,
    onCurrentDataChanged: (String) -> Unit,
    onInputLoginButtonClick: () -> Unit,
    focus: Boolean,
    modifier: Modifier = Modifier,
) {
    // Remembered, so the same requester stays attached to the field across recompositions and the
    // effect below targets it.
    val focusRequester = remember { FocusRequester() }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Both the field's error look and its message follow whether error is non-null.
        InputLogin(
            label = stringResource(R.string.log_in_login_hint),
            value = login,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            isError = error != null,
            onValueChange = onCurrentDataChanged,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions(onGo = { if (inputLoginButtonEnabled) onInputLoginButtonClick() }),
            suggestions = knownLogins,
            onSuggestionSelected = onCurrentDataChanged,
            error = error,
            isEnabled = enabled,
        )
        Button(
            onClick = onInputLoginButtonClick,
            enabled = enabled && inputLoginButtonEnabled,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.log_in_sso_button))
        }
    }
    // LaunchedEffect(Unit) runs once when it enters the composition. If focus turns false and then
    // true again, the effect leaves and re-enters, so focus is requested again. Any exception from
    // requestFocus, such as the requester not yet being attached, is caught and dropped, and the
    // field simply stays unfocused.
    if (focus) {
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }
}
