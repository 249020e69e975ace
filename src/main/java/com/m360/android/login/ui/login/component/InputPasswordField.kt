/*
 * Renders the login form's password input: a themed EditText whose text stays masked until the
 * trailing eye icon flips a remembered flag. Enter and Tab key presses, and the keyboard's Done
 * and Next actions, are sent to the caller's onDone and onNext. The caller owns the text through
 * value and onValueChange, while the component owns only the visibility flag. Below the field it
 * shows either an error label or a fixed-height spacer, so the column keeps at least one element
 * margin of height either way.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.theme.LocalElementMargin
import com.m360.android.design.compose.theme.LocalMaxElementWidth
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R
import com.m360.android.login.ui.M360LoginTheme

@Composable
internal fun InputPassword(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    imeAction: ImeAction = ImeAction.Done,
    isError: Boolean = false,
    isEnabled: Boolean = true,
    error: String? = null,
) {
    // Starts masked; remember keeps the flag across recompositions but not across configuration
    // changes.
    var cryptPassword by remember { mutableStateOf(true) }
    val transformation = if (cryptPassword) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }

    // The caller's modifier is chained after the width cap, so it applies inside the
    // LocalMaxElementWidth limit.
    Column(modifier = Modifier.widthIn(max = LocalMaxElementWidth.current) then modifier) {
        EditText(
            isEditable = isEnabled,
            label = label,
            text = value,
            isError = isError,
            visualTransformation = transformation,
            modifier = Modifier
                .fillMaxWidth()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown) {
                        // The preview handler sees keys before the text field does, and returning
                        // true consumes them, so Enter inserts no newline and Tab does not fall
                        // through to the field's own handling.
                        when (event.key) {
                            Key.Enter -> {
                                onDone()
                                true
                            }

                            Key.Tab -> {
                                onNext()
                                true
                            }

                            else -> {
                                // Any other key returns false and reaches the field for normal
                                // typing.
                                false
                            }
                        }
                    } else {
                        // Only KeyDown is acted on, and KeyUp passes through, so one press fires
                        // its callback once rather than twice.
                        false
                    }
                },
            trailingIcon = {
                Image(
                    painter = if (cryptPassword) {
                        // The icon shows the action a tap will take: an open eye while masked
                        // (reveal), a crossed eye while visible (hide).
                        painterResource(R.drawable.icon_eye)
                    } else {
                        painterResource(R.drawable.icon_eye_cross)
                    },
                    contentDescription = stringResource(
                        if (cryptPassword) {
                            R.string.prompt_reveal_password
                        } else {
                            R.string.prompt_hide_password
                        }
                    ),
                    modifier = Modifier
                        .alpha(if (isEnabled) 1f else 0.4f)
                        .clickable(enabled = isEnabled, role = Role.Button) {
                            // Flipping the flag recomposes with the other transformation and icon;
                            // the clickable is disabled, and the icon dimmed to 0.4 alpha, when
                            // the field is not enabled.
                            cryptPassword = !cryptPassword
                        },
                )
            },
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = imeAction
            ),
            onValueChange = onValueChange,
            keyboardActions = KeyboardActions(
                onDone = { onDone() },
                onNext = { onNext() },
            ),
            backgroundColor = M360Theme.colors.backgroundWhite,
        )

        val backgroundElementModifier = Modifier
            .height(LocalElementMargin.current)
            .fillMaxWidth()

        // The 4dp bottom padding plus a minimum height of one element margin make the error slot
        // at least as tall as the spacer it replaces.
        val errorModifier = Modifier
            .padding(bottom = 4.dp)
            .heightIn(min = LocalElementMargin.current)

        // Null, empty or whitespace-only errors such as " " fall through to the spacer; only text
        // with visible content shows the label.
        error.takeIf { it.isNullOrBlank().not() }
            ?.let {
                InputErrorLabel(error = it, modifier = errorModifier)
            }
            ?: run {
                Spacer(backgroundElementModifier)
            }
    }
}

@Preview(showBackground = true, name = "LoginForm", widthDp = 360)
@Composable
fun InputPasswordPreview() = M360LoginTheme {
    // Preview with the default masked state, so "Password" renders as dots.
    InputPassword(
        label = "Label",
        value = "Password",
        onValueChange = {},
        onNext = {},
        onDone = {},
    )
}
