/*
 * Renders the new-password form from ChangeForgottenPasswordUiModel and keeps no state of its own.
 * Both fields show the model's values, and every keystroke goes back out through a callback. The
 * model decides when the confirm button is enabled, when a spinner replaces it, and which error
 * dialog to show; the view only reports clicks.
 */
package com.m360.android.login.ui.changeforgottenpassword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModel

/**
 * The new password, typed twice, after following the reset link; an error is shown as a dialog
 * whose action the presenter decides.
 */
@Composable
fun ChangeForgottenPasswordView(
    uiModel: ChangeForgottenPasswordUiModel,
    onPasswordChanged: (String) -> Unit,
    onConfirmedPasswordChanged: (String) -> Unit,
    onConfirmation: () -> Unit,
    onErrorActionClick: () -> Unit,
    onErrorClosed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.authBackground))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.change_forgotten_password_title),
            color = colorResource(R.color.authV2Text),
            fontSize = 22.sp,
        )
        // The field is fully controlled, so a keystroke appears only after the model echoes it
        // back in password1.
        OutlinedTextField(
            value = uiModel.password1,
            onValueChange = onPasswordChanged,
            enabled = !uiModel.isLoading,
            isError = uiModel.hasPasswordError,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            label = { Text(stringResource(R.string.prompt_new_password)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Both fields share one error flag, so they are marked as errors together.
        OutlinedTextField(
            value = uiModel.password2,
            onValueChange = onConfirmedPasswordChanged,
            enabled = !uiModel.isLoading,
            isError = uiModel.hasPasswordError,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            label = { Text(stringResource(R.string.prompt_retype_new_password_short)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // The error message is shown once, below the two fields.
        uiModel.passwordError?.let { Text(text = it, color = colorResource(R.color.authError)) }
        if (uiModel.isLoading) {
            CircularProgressIndicator(color = colorResource(R.color.authProgress))
        } else {
            // The enabled state comes from the model; this view does not compare the two
            // passwords.
            Button(onClick = onConfirmation, enabled = uiModel.isConfirmButtonEnabled, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.action_confirm))
            }
        }
    }
    uiModel.error?.let { error ->
        AlertDialog(
            onDismissRequest = onErrorClosed,
            title = { Text(error.title) },
            text = { Text(error.errorDescription) },
            confirmButton = {
                TextButton(onClick = onErrorActionClick) {
                    // The model may supply the action label. Without one, the button reads as a
                    // plain confirm but still calls onErrorActionClick.
                    Text(error.actionText ?: stringResource(R.string.action_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = onErrorClosed) { Text(stringResource(R.string.change_forgotten_password_back_to_login)) }
            },
        )
    }
}
