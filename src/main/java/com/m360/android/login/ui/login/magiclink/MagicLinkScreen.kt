/*
 * Connects the e-mail link login presenter to a stateless Compose view. The screen gets the
 * presenter, collects its UI model as state and passes presenter methods down as callbacks. The
 * view renders only whichever of the two model variants it receives. The content variant shows the
 * address field and send button; the waiting-room variant shows the sent message, a resend button
 * and a way back to the field. Sending and resending both go through the presenter's confirm call.
 * The system back gesture and the change-address button both reset the presenter, and the back
 * gesture then also leaves the screen.
 */
package com.m360.android.login.ui.login.magiclink

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.login.ui.login.MagicLinkLoginPresenter
import com.m360.mobile.login.ui.login.MagicLinkUiModel
import org.koin.core.parameter.parametersOf

/**
 * The "log in with a link by e-mail" step: the address form, then the waiting room once the link
 * is sent.
 */
@Composable
fun MagicLinkScreen(
    onBack: () -> Unit,
) {
    // The creator lambda receives a scope and asks Koin for the presenter with that scope as its
    // parameter; start is passed as the start step rather than called here.
    val presenter = presenterInViewModel<MagicLinkLoginPresenter>(
        createPresenter = { scope -> get { parametersOf(scope) } },
        startPresenter = { start() },
    )
    // Each new model value recomposes the screen; collectAsState is given no initial value, which
    // requires the model to be a StateFlow.
    val uiModel by presenter.uiModel.collectAsState()

    // The reset comes before onBack, so the presenter is reset even when onBack removes this
    // screen.
    BackHandler(onBack = {
        presenter.reset()
        onBack()
    })

    // Closing the error sends the current login back to the presenter as if it had been typed
    // again; in the waiting room the safe cast gives null and the tap does nothing.
    MagicLinkView(
        uiModel = uiModel,
        onEmailAddressInput = presenter::onLoginInputChanged,
        onMagicLinkRequest = presenter::onConfirm,
        onCloseError = { (uiModel as? MagicLinkUiModel.Content)?.let { presenter.onLoginInputChanged(it.inputUiModel.login) } },
        onBackToInput = presenter::reset,
    )
}

/**
 * Renders only from uiModel and reports every action through the callbacks, so it can be shown
 * with any model and no presenter.
 */
@Composable
fun MagicLinkView(
    uiModel: MagicLinkUiModel,
    onEmailAddressInput: (String) -> Unit,
    onMagicLinkRequest: () -> Unit,
    onCloseError: () -> Unit,
    onBackToInput: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        when (uiModel) {
            is MagicLinkUiModel.Content -> {
                val input = uiModel.inputUiModel
                Text(
                    text = stringResource(R.string.magic_link_title),
                    color = colorResource(R.color.authV2Text),
                    fontSize = 22.sp,
                )
                // The field is locked while a request runs and is marked failing whenever the
                // model carries an error; the keyboard's Send key fires the same request as the
                // button.
                OutlinedTextField(
                    value = input.login,
                    onValueChange = onEmailAddressInput,
                    enabled = !input.isLoading,
                    isError = input.error != null,
                    singleLine = true,
                    label = { Text(stringResource(R.string.magic_link_email_hint)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { onMagicLinkRequest() }),
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error is shown as a text button, so a tap on the message itself dismisses it
                // through onCloseError.
                input.error?.let { error ->
                    TextButton(onClick = onCloseError) {
                        Text(text = error, color = colorResource(R.color.authError))
                    }
                }
                // While loading, the spinner takes the button's place, so no second request can be
                // started from the button.
                if (input.isLoading) {
                    CircularProgressIndicator(color = colorResource(R.color.authProgress))
                } else {
                    // Stays disabled until the model reports a login.
                    Button(
                        onClick = onMagicLinkRequest,
                        enabled = input.hasLogin,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.magic_link_send_button))
                    }
                }
            }
            is MagicLinkUiModel.WaitingRoom -> {
                val waitingRoom = uiModel.waitingRoomUiModel
                Text(
                    text = stringResource(R.string.magic_link_sent_title),
                    color = colorResource(R.color.authV2Text),
                    fontSize = 22.sp,
                )
                Text(
                    text = stringResource(R.string.magic_link_sent_message, waitingRoom.login),
                    color = colorResource(R.color.authV2TextLight),
                )
                // Resending reuses the confirm callback; whether it is allowed and its label both
                // come from the model, not from resources.
                Button(
                    onClick = onMagicLinkRequest,
                    enabled = waitingRoom.resendButton.enabled,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(waitingRoom.resendButton.title)
                }
                // Goes back to the address form by resetting the presenter.
                TextButton(onClick = onBackToInput) {
                    Text(stringResource(R.string.magic_link_change_email))
                }
            }
        }
    }
}
