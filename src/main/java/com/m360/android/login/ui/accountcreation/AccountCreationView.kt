/*
 * Builds the account activation form as a view over AccountCreationUiModel. The only state it
 * keeps itself is the three typed fields, held in saveable state so they survive recreation. The
 * model drives loading, the field errors and two dialogs; the view only reports the button press
 * with the typed values and the SSO confirmation. Field draws one outlined input with its error
 * text beneath it.
 */
package com.m360.android.login.ui.accountcreation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationInput
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel

/**
 * Activation of an invited account: first name, last name and password. [onOpenUrl] is kept for
 * the links of a legal notice; this form shows none.
 */
@Composable
fun AccountCreationView(
    uiModel: AccountCreationUiModel,
    onCreateClicked: (AccountCreationInput) -> Unit,
    onOpenUrl: (String) -> Unit,
    onSsoRedirectionConfirmed: () -> Unit,
) {
    // The typed values live here rather than in the model, so they leave the view only when the
    // button is pressed.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // While loading, every field is disabled and the button is replaced by a spinner, so the form
    // cannot be sent again until the model stops loading.
    val enabled = !uiModel.isLoading

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.authBackground))
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(R.string.account_creation_title),
            color = colorResource(R.color.authV2Text),
            fontSize = 22.sp,
        )
        Field(firstName, { firstName = it }, stringResource(R.string.account_creation_first_name), uiModel.firstNameError, enabled)
        Field(lastName, { lastName = it }, stringResource(R.string.account_creation_last_name), uiModel.lastNameError, enabled)
        // Reuses the sign-in password label; isPassword masks what is typed.
        Field(password, { password = it }, stringResource(R.string.log_in_password_hint), uiModel.passwordError, enabled, isPassword = true)
        if (uiModel.isLoading) {
            CircularProgressIndicator(color = colorResource(R.color.authProgress))
        } else {
            // The values are sent exactly as typed, with no trimming or checks in this view.
            Button(
                onClick = { onCreateClicked(AccountCreationInput(firstName, lastName, password)) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.account_creation_button))
            }
        }
    }

    uiModel.undefinedError?.let { error ->
        val dismiss = uiModel.dismissUndefinedErrorAction ?: {}
        AlertDialog(
            onDismissRequest = dismiss,
            text = { Text(error) },
            confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.action_confirm)) } },
        )
    }
    if (uiModel.goToSso) {
        // The empty onDismissRequest keeps this dialog up on outside taps and back presses; only
        // the confirm button acts.
        AlertDialog(
            onDismissRequest = {},
            text = { Text(stringResource(R.string.account_creation_sso_redirection)) },
            confirmButton = { TextButton(onClick = onSsoRedirectionConfirmed) { Text(stringResource(R.string.action_confirm)) } },
        )
    }
}

@Composable
private fun Field(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    error: String?,
    enabled: Boolean,
    isPassword: Boolean = false,
) {
    // isError is set whenever an error string is present, and that string is drawn below the
    // field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        isError = error != null,
        singleLine = true,
        label = { Text(label) },
        visualTransformation = if (isPassword) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
    // The error line sits under the field and is omitted when error is null.
    error?.let { Text(text = it, color = colorResource(R.color.authError)) }
}
