/*
 * Shows a Compose form of three masked password fields inside a dialog fragment and forwards the
 * typed values to a presenter taken from Koin. The presenter's ui model drives the form: its error
 * picks which field is flagged and which message is shown, and its loading flag swaps the submit
 * button for a loading view. Any navigation event the presenter emits is treated as success: the
 * host activity is notified and the dialog is dismissed.
 */
package com.m360.android.profile.edit.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.profile.R
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.profile.ui.changepassword.ChangePasswordPresenter
import com.m360.mobile.profile.ui.changepassword.ChangePasswordUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Asks for the current password and a new one twice. Once changed, the host activity, which must
 * implement [Listener], is told and the dialog closes.
 */
class ChangePasswordDialog : DialogFragment() {

    interface Listener {
        fun onPasswordChanged()
    }

    /**
     * The presenter is built from the Koin scope with that scope passed as its parameter, then
     * started through start(), and its navigation flow is collected.
     */
    private val presenter: ChangePasswordPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ChangePasswordPresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindNavigation = {
            navigation.collect {
                (activity as? Listener)?.onPasswordChanged()
                // Runs even when the activity is not a Listener, since the safe cast above only
                // skips the notification.
                dismiss()
            }
        },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                M360Theme {
                    // Each new ui model from the presenter's state flow recomposes the form.
                    val uiModel by presenter.uiModel.collectAsState()
                    ChangePasswordContent(uiModel, presenter::attemptChangePassword)
                }
            }
        }
}

@Composable
private fun ChangePasswordContent(
    uiModel: ChangePasswordUiModel,
    onValidate: (currentPassword: String, newPassword: String, confirmPassword: String) -> Unit,
) {
    // The typed values live only in this composition: they survive recompositions, such as a new
    // error arriving, but are not saved when the dialog is recreated.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    val error = uiModel.error
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each field is flagged only for its own error type. An OtherError flags no field and only
        // shows its message below.
        PasswordField(stringResource(R.string.prompt_current_password), currentPassword, error is ChangePasswordUiModel.Error.CurrentPasswordError) { currentPassword = it }
        PasswordField(stringResource(R.string.prompt_new_password), newPassword, error is ChangePasswordUiModel.Error.NewPasswordError) { newPassword = it }
        PasswordField(stringResource(R.string.prompt_confirm_password), confirmPassword, error is ChangePasswordUiModel.Error.ConfirmPasswordError) { confirmPassword = it }
        val message = when (error) {
            is ChangePasswordUiModel.Error.CurrentPasswordError -> error.message
            is ChangePasswordUiModel.Error.NewPasswordError -> error.message
            is ChangePasswordUiModel.Error.ConfirmPasswordError -> error.message
            is ChangePasswordUiModel.Error.OtherError -> error.message
            null -> null
        }
        message?.let { Text(it, color = M360Theme.colors.error) }
        // While isLoading is true, the loading view replaces the button, so the values cannot be
        // sent again.
        if (uiModel.isLoading) {
            LoadingView()
        } else {
            // Sends all three values exactly as typed; no check, such as matching confirmation, is
            // made here.
            M360Button(
                onClick = { onValidate(currentPassword, newPassword, confirmPassword) },
                text = stringResource(R.string.change_password),
                style = M360ButtonStyle.Primary,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Masks the input, keeps it to one line and asks for a password keyboard.
 */
@Composable
private fun PasswordField(label: String, value: String, isError: Boolean, onValueChange: (String) -> Unit) {
    EditText(
        modifier = Modifier.fillMaxWidth(),
        label = label,
        text = value,
        isError = isError,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        onValueChange = onValueChange,
    )
}
