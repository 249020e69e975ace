/*
 * Builds an upload dialog on top of the shared Popup. The text becomes the title, a single
 * tertiary-style button runs the caller's click handler, the header slot is left empty, and the
 * body is a ProgressBody driven by progressState.
 */
package com.m360.android.design.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme

/**
 * progressState is passed to ProgressBody unchanged, null included, so any meaning of null is
 * decided there.
 */
@Composable
fun UploadPopup(
    text: String,
    progressState: Float?,
    buttonText: String,
    buttonAccessibilityId: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Popup(
    title = text,
    buttonList = listOf(
        PopupButton(
            text = buttonText,
            accessibilityId = buttonAccessibilityId,
            onClick = onButtonClick,
            style = M360ButtonStyle.Tertiary,
        ),
    ),
    header = {},
    body = {
        ProgressBody(progress = progressState)
    },
    modifier = modifier
)

@Composable
@Preview
private fun PreviewUploadPopup() = M360Theme {
}
