/*
 * Builds a popup dialog in Jetpack Compose: a card that stacks a header, a title with an optional
 * body, and a list of buttons. It also provides an overlay that dims the screen behind it, plus
 * ready-made body and header pieces to plug into the popup's slots. Popup passes its arguments to
 * the private Header, Content and Buttons composables in that order, and that call order is the
 * top-to-bottom order on screen. InputBody keeps its own text state and hands the text to the
 * caller through callbacks. The previews at the end show common combinations, built from the
 * shared buttonList.
 */
package com.m360.android.design.compose.popup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extensions.accessibilityId

/**
 * Dims the whole screen and composes [popup] centered with a horizontal padding.
 * A tap on the overlay calls [onCancel].
 */
@Composable
fun PopupOverlay(
    onCancel: (() -> Unit)? = null,
    popup: @Composable (BoxScope.(modifier: Modifier) -> Unit)
) {
    // The Box fills the screen, so the dimmed background and the tap detector cover everything
    // behind the popup.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .pointerInput(Unit) {
                // When onCancel is null, taps are still detected on the overlay but do nothing.
                detectTapGestures(onTap = { onCancel?.invoke() })
            }
    ) {
        // The popup lambda must apply this modifier itself to get its padding and centering. The
        // modifier uses BoxScope.align, so it only takes effect on a direct child of this Box.
        popup(Modifier.padding(horizontal = 24.dp).align(Alignment.Center))
    }
}

/**
 * A card made of an optional [header] with an optional close button composed on top of it,
 * the [title] followed by an optional [body], and the [buttonList] stacked at the bottom.
 *
 * @param closeButtonTint defaults to `onPopupGradient` when a header is given, `onBackgroundStar` otherwise.
 */
@Composable
fun Popup(
    title: String,
    modifier: Modifier = Modifier,
    buttonList: List<PopupButton> = listOf(),
    onCloseClick: (() -> Unit)? = null,
    header: @Composable (BoxScope.() -> Unit)? = null,
    body: @Composable (BoxScope.() -> Unit)? = null,
    closeButtonTint: Color = if (header != null) M360Theme.colors.onPopupGradient else M360Theme.colors.onBackgroundStar
) {
    // The popup has no fixed width; it takes its size from the caller's modifier, for example the
    // padded, centered one from PopupOverlay.
    Card(
        modifier = modifier
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Header(
                header = header,
                closeButtonTint = closeButtonTint,
                onCloseClick = onCloseClick
            )
            Content(
                title = title,
                body = body,
            )
            Buttons(
                buttons = buttonList
            )
        }
    }
}

@Composable
private fun Header(
    header: @Composable (BoxScope.() -> Unit)?,
    closeButtonTint: Color,
    onCloseClick: (() -> Unit)?
) {
    // The 32dp minimum height keeps room for the close button even without a header. With no
    // header and no close button, it still leaves a 32dp gap above the title.
    Box(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 32.dp)
    ) {
        Box(
            Modifier
                .fillMaxWidth()
        ) {
            // The header slot runs inside its own full-width Box, so its BoxScope alignments refer
            // to that inner box.
            header?.invoke(this)
        }
        // CloseButton is composed after the header, so it is drawn on top of it. It aligns to the
        // top end of the outer Box.
        if (onCloseClick != null) {
            CloseButton(
                onCloseClick,
                closeButtonTint
            )
        }
    }
    // The extra gap is added only below a header. Without one, the 32dp minimum height above
    // already separates the title from the top.
    if (header != null) {
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * CloseButton is a BoxScope extension so that Modifier.align can place it within the Header's
 * outer Box.
 */
@Composable
private fun BoxScope.CloseButton(
    onCloseClick: () -> Unit,
    closeButtonTint: Color
) {
    IconButton(
        modifier = Modifier.align(Alignment.TopEnd),
        onClick = onCloseClick
    ) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close),
            tint = closeButtonTint
        )
    }
}

@Composable
private fun Content(
    title: String,
    body: @Composable (BoxScope.() -> Unit)? = null
) {
    Text(
        modifier = Modifier.padding(horizontal = 24.dp),
        text = title,
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.smallTitle,
        textAlign = TextAlign.Center
    )
    // The 16dp gap is added only when a body exists, so a title-only popup goes straight to the
    // 32dp gap before the buttons.
    if (body != null) {
        Spacer(Modifier.height(16.dp))
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            body(this)
        }
    }
    // This 32dp gap always separates the content from the buttons. With an empty button list, it
    // is also the card's bottom margin.
    Spacer(Modifier.height(32.dp))
}

@Composable
private fun Buttons(
    buttons: List<PopupButton>
) {
    // Inside run, style is the next button's style and button.style is the current one. For the
    // preview buttonList (Primary, Secondary, Tertiary), the gaps are 16dp, then 0dp, then 16dp at
    // the bottom. A single Primary button gets 24dp below it.
    buttons.forEachIndexed { i, button ->
        M360Button(
            onClick = button.onClick,
            text = button.text,
            style = button.style,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .accessibilityId(button.accessibilityId)
                .fillMaxWidth()
        )
        // No gap next to a tertiary button; the last button gets a larger bottom gap.
        Spacer(
            Modifier.height(
                buttons.getOrNull(i + 1)
                    ?.run { if (style == M360ButtonStyle.Tertiary || button.style == M360ButtonStyle.Tertiary) 0.dp else 16.dp }
                    ?: if (button.style == M360ButtonStyle.Tertiary) 16.dp else 24.dp
            )
        )
    }
}

/**
 * This sample text is used only by the icon-header preview, to show a body that wraps over several
 * lines.
 */
private const val LONG_BODY_TEXT = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
        "Aliquam consectetur facilisis nulla, ut ullamcorper elit laoreet a. Cras commodo cursus arcu, " +
        "id dignissim odio dapibus sit amet."

/**
 * A basic popup with no header and no body: just the title and the three shared preview buttons.
 */
@Composable
@Preview
fun PopupPreviewBasic() {
    M360Theme(true) {
        Popup(
            title = "Do you like the card header?",
            body = null,
            buttonList = buttonList
        )
    }
}

/**
 * @param text the text composed centered in the popup body.
 */
@Composable
fun TextBody(text: String) {
    // The 24dp horizontal padding matches the title's padding, so body text and title line up.
    Text(
        text,
        color = M360Theme.colors.onBackgroundStar,
        style = M360Theme.typography.bodyRegular,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
    )
}

/**
 * A popup body prompting the user to input a text.
 * @param onInput the action that will be performed when the text is validated from the input.
 * @param placeholder the text that will be displayed when text is empty.
 * @param onValueChange the action that will be performed every time the text field is modified.
 */
@Composable
fun InputBody(
    onInput: (String) -> Unit,
    placeholder: String,
    onValueChange: (String) -> Unit = {}
) {
    // The text lives only in this composable's remembered state. Callers cannot set or clear it;
    // they only receive it through onValueChange and onInput.
    var input by remember { mutableStateOf("") }
    // onAny fires on any IME action, not only Done. The lambda reads input when it runs, so it
    // passes the latest text. It is remembered per onInput, so a new callback replaces it.
    val onTextInput = KeyboardActions(onAny = remember(onInput) { { onInput(input) } })
    OutlinedTextField(
        value = input,
        onValueChange = remember(onValueChange) { { input = it; onValueChange(it) } },
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth(),
        placeholder = { Text(placeholder) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = onTextInput
    )
}

/**
 * @param progress the current progress. There will be an indeterminate progress if this parameter is null.
 */
@Composable
fun ProgressBody(progress: Float?) {
    // A null progress selects the indeterminate, continuously animated bar. A number selects the
    // determinate bar filled to that fraction.
    if (progress == null) {
        LinearProgressIndicator(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            color = M360Theme.colors.progress,
            backgroundColor = M360Theme.colors.progressBackground
        )
    } else {
        // The determinate bar is styled with the same padding and colors as the indeterminate one,
        // so the bar looks the same when progress switches between null and a value.
        LinearProgressIndicator(
            progress = progress, // between 0.0 and 1.0
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            color = M360Theme.colors.progress,
            backgroundColor = M360Theme.colors.progressBackground
        )
    }
}

@Composable
fun IconPopupHeader(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    startColor: Color = M360Theme.colors.popupGradientStart,
    endColor: Color = M360Theme.colors.popupGradientEnd
) {
    // In Brush.linearGradient, infinite coordinates stand for the far edges of the drawn area. The
    // gradient therefore runs from the bottom-left corner (startColor) to the top-right corner
    // (endColor) of the 192dp header.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(192.dp)
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        startColor,
                        endColor
                    ),
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                )
            )
    ) {
        Image(
            painterResource(icon),
            contentDescription = "icon",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * Shows the input body with one Yes button. Typing only updates the field's own state, since both
 * callbacks here are empty.
 */
@Composable
@Preview
fun PopupPreviewInput() {
    M360Theme(true) {
        Popup(
            title = "Thanks for your feedback.",
            body = {
                InputBody(
                    onInput = {},
                    placeholder = "Your feedback",
                )
            },
            buttonList = listOf(
                PopupButton(
                    "Yes",
                    accessibilityId = "feedback-submit",
                    onClick = {}
                )
            )
        )
    }
}

/**
 * Same as the basic preview, but with a close button and no header. The close button then sits in
 * the 32dp top area and uses the onBackgroundStar tint.
 */
@Composable
@Preview
fun PopupPreviewBasicWithClose() {
    M360Theme(true) {
        Popup(
            title = "Do you like the card header?",
            body = null,
            onCloseClick = {},
            header = null,
            buttonList = buttonList
        )
    }
}

/**
 * With a header present, the close button takes the onPopupGradient tint and is drawn over the
 * gradient.
 */
@Composable
@Preview
fun PopupPreviewIconHeader() {
    M360Theme {
        Popup(
            title = "M360 - Background gradient + Vector star pictogram.",
            body = { TextBody(LONG_BODY_TEXT) },
            onCloseClick = {},
            header = {
                IconPopupHeader(
                    icon = R.drawable.vector_star,
                    startColor = M360Theme.colors.popupGradientStart,
                    endColor = M360Theme.colors.popupGradientEnd
                )
            },
            buttonList = buttonList
        )
    }
}

/**
 * Combines an indeterminate progress body with a single Tertiary button. As the last and only
 * button, that Tertiary button gets a 16dp gap below it.
 */
@Composable
@Preview
fun UploadPopupPreviewIconHeader() {
    M360Theme {
        Popup(
            title = "Please wait... This will only take a second!",
            body = {
                ProgressBody(
                    progress = null
                )
            },
            onCloseClick = {},
            header = {
                IconPopupHeader(
                    icon = R.drawable.vector_star,
                    startColor = M360Theme.colors.popupGradientStart,
                    endColor = M360Theme.colors.popupGradientEnd
                )
            },
            buttonList = listOf(
                PopupButton(text = "Other description", onClick = {}, style = M360ButtonStyle.Tertiary)
            )
        )
    }
}

/**
 * Sample buttons shared by several previews. The styles go Primary, Secondary, Tertiary, which
 * shows each spacing case in Buttons.
 */
val buttonList = listOf(
    PopupButton(
        text = "I like it",
        accessibilityId = "likeButton",
        onClick = { },
        style = M360ButtonStyle.Primary
    ),
    PopupButton(
        text = "I have some feedback",
        accessibilityId = "feedbackButton",
        onClick = { },
        style = M360ButtonStyle.Secondary
    ),
    PopupButton(
        text = "Ask me later",
        accessibilityId = "laterButton",
        onClick = { },
        style = M360ButtonStyle.Tertiary
    ),
)
