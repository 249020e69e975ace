/*
 * Builds a themed Material text field whose outline and tint follow its error, editable and focus
 * state, plus default color helpers and a preview. EditText keeps its own focus flag in remembered
 * state and uses it with isError and isEditable to pick one color from a BorderColor,
 * defaultBorderColor by default. It layers backgrounds in the modifier and passes everything else
 * to TextField. The caller owns the text: onValueChange only reports edits, so the field shows
 * whatever text the caller passes in next. textFieldColors makes Material's indicator line
 * transparent by default, leaving the drawn border as the outline.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme

@Composable
fun EditText(
    modifier: Modifier = Modifier,
    label: String? = null,
    text: String? = null,
    isEditable: Boolean = true,
    isError: Boolean = false,
    singleLine: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit = {},
    keyboardActions: KeyboardActions = KeyboardActions(),
    backgroundColor: Color = M360Theme.colors.backgroundApp,
    borderColor: BorderColor = defaultBorderColor(),
    colors: TextFieldColors = textFieldColors()
) {
    // Survives recomposition and is written only by onFocusChanged below. It affects nothing but
    // the border color.
    var isTextFieldFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    // Branch order sets priority: error, then disabled, then focused, then default. For example,
    // isError = true with isEditable = false gives borderColor.error, as in the fourth preview
    // item.
    val borderStroke = when {
        isError -> borderColor.error
        isEditable.not() -> borderColor.disabled
        isTextFieldFocused -> borderColor.focused
        else -> borderColor.default
    }

    // The second background paints the theme error color over backgroundColor at alpha 0.2 when
    // isError is set, and at alpha 0 (invisible) otherwise. A null text is shown as an empty
    // string. The label slot gets a lambda only when label is non-null, so a null label leaves
    // TextField without one.
    TextField(
        modifier = modifier
            .border(width = 1.dp, color = borderStroke, shape)
            .background(color = backgroundColor, shape)
            .background(color = M360Theme.colors.error.copy(alpha = if (isError) 0.2f else 0f), shape)
            .onFocusChanged { focusState ->
                isTextFieldFocused = focusState.isFocused
            },
        value = text.orEmpty(),
        onValueChange = onValueChange,
        enabled = isEditable,
        textStyle = M360Theme.typography.bodyRegular,
        label = label?.let { { Label(it) } },
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = colors,
    )
}

/**
 * Disabled is Transparent, so a non-editable field without an error shows no visible border.
 */
@Composable
fun defaultBorderColor(): BorderColor {
    return BorderColor(
        error = M360Theme.colors.error,
        disabled = Color.Transparent,
        default = M360Theme.colors.onBackgroundAlto,
        focused = M360Theme.colors.highlight,
    )
}

/**
 * Forwards every argument to TextFieldDefaults.textFieldColors. All four indicator colors default
 * to Transparent so Material's underline does not draw next to EditText's border. The background
 * defaults to Transparent so the modifier backgrounds set in EditText show through.
 */
@Composable
fun textFieldColors(
    textColor: Color = M360Theme.colors.onBackgroundDove,
    cursorColor: Color = M360Theme.colors.highlight,
    backgroundColor: Color = Color.Transparent,
    disabledTextColor: Color = M360Theme.colors.onBackgroundBairro,
    disabledLabelColor: Color = M360Theme.colors.onBackgroundBairro,
    disabledIndicatorColor: Color = Color.Transparent,
    unfocusedLabelColor: Color = M360Theme.colors.onBackgroundBairro,
    unfocusedIndicatorColor: Color = Color.Transparent,
    focusedLabelColor: Color = M360Theme.colors.highlight,
    focusedIndicatorColor: Color = Color.Transparent,
    errorLabelColor: Color = M360Theme.colors.error,
    errorIndicatorColor: Color = Color.Transparent
) = TextFieldDefaults.textFieldColors(
    textColor = textColor,
    disabledTextColor = disabledTextColor,
    cursorColor = cursorColor,
    backgroundColor = backgroundColor,
    focusedIndicatorColor = focusedIndicatorColor,
    unfocusedIndicatorColor = unfocusedIndicatorColor,
    disabledIndicatorColor = disabledIndicatorColor,
    errorIndicatorColor = errorIndicatorColor,
    focusedLabelColor = focusedLabelColor,
    unfocusedLabelColor = unfocusedLabelColor,
    disabledLabelColor = disabledLabelColor,
    errorLabelColor = errorLabelColor,
)

/**
 * Sets only the caption typography and no explicit color.
 */
@Composable
private fun Label(text: String) {
    Text(
        text = text,
        style = M360Theme.typography.mediumCaptionRegular
    )
}

@[PreviewLightDark Composable]
/**
 * Renders the four combinations of isError and isEditable in light and dark mode. No onValueChange
 * is given, so typing in the preview leaves the text unchanged.
 */
private fun MultipleEditTextPreview() {
    M360Theme {
        listOf(
            EditTextPreviewData(label = "testing label 1", text = "inserted text 1", isError = false, isEditable = true),
            EditTextPreviewData(label = "testing label 2", text = "inserted text 2", isError = false, isEditable = false),
            EditTextPreviewData(label = "testing label 3", text = "inserted text 3", isError = true, isEditable = true),
            EditTextPreviewData(label = "testing label 4", text = "inserted text 4", isError = true, isEditable = false),
        ).forEach { editTextPreviewData ->
            EditText(
                modifier = Modifier
                    .padding(vertical = 8.dp),
                label = editTextPreviewData.label,
                text = editTextPreviewData.text,
                isError = editTextPreviewData.isError,
                isEditable = editTextPreviewData.isEditable,
            )
        }
    }
}
