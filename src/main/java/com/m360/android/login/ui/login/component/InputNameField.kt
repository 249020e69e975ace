/*
 * Renders a single-line name input built on the shared EditText, capped at the theme's maximum
 * element width, with a reserved slot beneath it for an error message. Hardware Enter and Tab key
 * presses are intercepted and routed to the same onDone and onNext callbacks that the soft
 * keyboard's IME actions use. The slot shows the error label when a non-blank error is given, and
 * otherwise an empty spacer of the same minimum height.
 */
package com.m360.android.login.ui.login.component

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.theme.LocalElementMargin
import com.m360.android.design.compose.theme.LocalMaxElementWidth
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.ui.M360LoginTheme

/**
 * The caller owns the text state: value is shown as given and edits come back only through
 * onValueChange. The imeAction chooses which soft-keyboard action key appears.
 */
@Composable
internal fun InputName(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
    onNext: () -> Unit = {},
    error: String? = null,
    isEnabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Done,
) {
    // The width cap comes before the caller's modifier in the chain, so a caller modifier cannot
    // make the column wider than LocalMaxElementWidth.
    Column(
        modifier = Modifier.widthIn(max = LocalMaxElementWidth.current).then(modifier),
    ) {
        val keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = imeAction,
        )

        val keyboardActions = KeyboardActions(
            onDone = { onDone() },
            onNext = { onNext() },
        )

        EditText(
            modifier = Modifier
                .fillMaxWidth()
                .onPreviewKeyEvent { keyEvent ->
                    when (keyEvent.type) {
                        // Only KeyDown is matched, so each physical press fires a callback once
                        // and the matching KeyUp passes through.
                        KeyEventType.KeyDown -> {
                            when (keyEvent.key) {
                                // Enter always calls onDone, whatever imeAction is set to.
                                // Returning true consumes the key, so the field gets no newline.
                                Key.Enter -> {
                                    onDone.invoke()
                                    true
                                }
                                // Tab is consumed the same way, so onNext runs instead of a tab
                                // being inserted or focus moving by default.
                                Key.Tab -> {
                                    onNext.invoke()
                                    true
                                }
                                else -> false
                            }
                        }
                        else -> false
                    }
                },
            label = label,
            text = value,
            isEditable = isEnabled,
            isError = isError,
            keyboardOptions = keyboardOptions,
            onValueChange = onValueChange,
            keyboardActions = keyboardActions,
            backgroundColor = M360Theme.colors.backgroundWhite,
        )

        // A null, empty or whitespace-only error, such as " ", takes the spacer branch.
        if (!error.isNullOrBlank()) {
            InputErrorLabel(
                error = error,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .heightIn(min = LocalElementMargin.current),
            )
        } else {
            // The spacer matches the error label's minimum height, so content below keeps roughly
            // the same position when an error appears or clears.
            Spacer(modifier = Modifier
                .height(LocalElementMargin.current)
                .fillMaxWidth())
        }
    }
}

@Preview
@Composable
private fun InputNamePreview() {
    M360LoginTheme {
        InputName("Label", "John")
    }
}
