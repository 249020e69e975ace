/*
 * Renders a card where a numeric code is typed one digit per box, each box bound to one
 * caller-owned MutableState in the code list. An edit keeps only the newest typed digit, moves
 * focus forward, calls onSecretCodeUpdated and may drop focus once every box is filled. Backspace
 * clears the current box, or clears the previous box and steps focus back, using a remembered
 * per-box previous value to tell the two cases apart. Only the first box carries the
 * FocusRequester, which a one-time effect uses to take focus and show the keyboard. isError
 * changes the borders and cursor color and adds an error line under the boxes.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import android.text.TextUtils
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme
import kotlinx.coroutines.delay

/**
 * The number of boxes equals code.size and the caller owns every digit's state, so it reads the
 * entered code straight from that list.
 */
@Composable
fun CodeInputView(
    code: List<MutableState<String?>>,
    isError: Boolean,
    onSecretCodeUpdated: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        // Remembered so the same requester stays attached to the first box across recompositions.
        val focusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalTextInputService.current

        Column(
            Modifier
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Header()
            Spacer(Modifier.height(24.dp))
            CodeTextFields(
                code = code,
                focusRequester = focusRequester,
                isError = isError,
                onSecretCodeUpdated = onSecretCodeUpdated,
            )
            if (isError) {
                Spacer(Modifier.height(8.dp))
                Error()
            }
        }

        // The Unit key runs this once per entry into composition, not on every recomposition; the
        // 200 ms wait comes before asking for focus and the keyboard.
        LaunchedEffect(Unit) {
            delay(200)
            focusRequester.requestFocus()
            // LocalTextInputService can be null, so the keyboard is only shown when a service is
            // present.
            softwareKeyboardController?.showSoftwareKeyboard()
        }
    }
}

@Composable
private fun Header() {
    Text(
        text = stringResource(R.string.attendance_sheet_instructions),
        color = M360Theme.colors.onBackgroundDove,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.bodyRegular,
    )
}

@Composable
private fun CodeTextFields(
    code: List<MutableState<String?>>,
    focusRequester: FocusRequester,
    isError: Boolean,
    onSecretCodeUpdated: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {

        val focusManager = LocalFocusManager.current

        code.forEachIndexed { index, digit ->
            val isLastDigit = index == code.lastIndex
            // Holds what this box contained before its latest edit; onBackspace reads it to decide
            // between clearing this box and moving back.
            val previousValue = remember { mutableStateOf<String?>("") }

            // Non-digit text keeps the old value; digits keep only the last character, e.g. a box
            // holding "3" that receives "37" becomes "7", and a pasted "1234" becomes "4".
            DigitTextField(
                value = digit.value,
                onValueChange = { value ->
                    previousValue.value = digit.value
                    digit.value = if (TextUtils.isDigitsOnly(value)) value.takeLast(1) else digit.value
                    if (!digit.value.isNullOrEmpty() && !isLastDigit) {
                        // Focus moves on only when a digit remains and this is not the last box,
                        // so clearing a box leaves focus in place.
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                    onSecretCodeUpdated()
                    hideKeyboardIfNeeded(code, isLastDigit, focusManager)
                },
                onDone = { focusManager.clearFocus() },
                onBackspace = {
                    if (previousValue.value.isNullOrEmpty() && index > 0) {
                        // An empty previous value means this box already counted as empty, so the
                        // previous box is cleared (set to null) and focused instead.
                        code[index - 1].value = null
                        focusManager.moveFocus(FocusDirection.Previous)
                    } else {
                        // Setting previousValue to null means the next backspace on this box takes
                        // the branch that moves back.
                        previousValue.value = null
                        digit.value = null
                    }
                },
                isError = isError,
                isLast = isLastDigit,
                colors = computeOutlinedTextFieldColors(code, index),
                modifier = Modifier
                    .then(if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
            )
        }
    }
}

// Clears focus once the last digit is edited and every digit is filled in.
private fun hideKeyboardIfNeeded(
    code: List<MutableState<String?>>,
    isLastDigit: Boolean,
    focusManager: FocusManager,
) {
    // This runs after every edit, but only an edit in the last box can drop focus, and only once
    // no box is null or empty.
    if (isLastDigit && code.all { !it.value.isNullOrEmpty() }) {
        focusManager.clearFocus()
    }
}

/**
 * Filled and empty boxes get different unfocused border colors, while focused and error borders
 * are the same for every box.
 */
@Composable
private fun computeOutlinedTextFieldColors(
    code: List<MutableState<String?>>,
    index: Int,
): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = M360Theme.colors.onBackgroundDove,
    cursorColor = M360Theme.colors.onBackgroundNight,
    focusedBorderColor = M360Theme.colors.informal,
    unfocusedBorderColor = if (code[index].value.isNullOrEmpty()) M360Theme.colors.onBackgroundBairro else M360Theme.colors.onBackgroundAlto,
    errorBorderColor = M360Theme.colors.error,
)

/**
 * A null value is shown as an empty field, and the box is fixed at 44 dp.
 */
@Composable
private fun DigitTextField(
    value: String?,
    onValueChange: (String) -> Unit,
    onDone: KeyboardActionScope.() -> Unit,
    onBackspace: () -> Unit,
    isError: Boolean,
    isLast: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors()
) {

    val safeValue = value ?: ""
    val safeModifier = modifier
        .size(44.dp)
        .onKeyEvent { event ->
            if (event.key == Key.Backspace) {
                onBackspace()
                true
            } else {
                false
            }
        }

    // Only onDone is supplied, so Done on the last box drops focus. The decoration gets isError =
    // false while BorderBox gets the real flag, so an error changes the border but not the rest of
    // the decoration.
    BasicTextField(
        value = safeValue,
        onValueChange = onValueChange,
        modifier = safeModifier,
        textStyle = M360Theme.typography.bodyRegular,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onDone = onDone),
        interactionSource = interactionSource,
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = safeValue,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                border = {
                    TextFieldDefaults.BorderBox(
                        enabled = enabled,
                        isError = isError,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = MaterialTheme.shapes.small,
                    )
                },
                colors = colors,
                contentPadding = PaddingValues(horizontal = 17.dp, vertical = 12.dp)
            )
        }
    )
}

/**
 * Shown by CodeInputView only while isError is true.
 */
@Composable
private fun Error() {
    Text(
        text = stringResource(R.string.attendance_sheet_invalid_code),
        color = M360Theme.colors.error,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.mediumCaptionRegular,
    )
}

/**
 * Passes an empty code list, so the preview draws the card with the instructions but no digit
 * boxes.
 */
@Preview
@Composable
private fun CodeInputPreview() {
    M360Theme {
        Scaffold {
            it
            CodeInputView(
                isError = false,
                code = listOf(),
                onSecretCodeUpdated = { },
            )
        }
    }
}
