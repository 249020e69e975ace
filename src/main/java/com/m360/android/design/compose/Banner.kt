/*
 * Builds the design system's Compose banners from a shared rounded background that swallows
 * touches. Banner puts a message and an optional uppercase action in a wrapping row.
 * ExtendedBanner stacks an optional title, message and action beside an optional close icon.
 * AnimatedBanner adds fade and slide transitions around any banner content. A BannerStyle passed
 * to each piece supplies its text, action and background colours, and previews at the end render
 * sample models.
 */
package com.m360.android.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/**
 * Shows or hides arbitrary banner content; the content stays composed while the exit animation
 * runs and is removed only once it finishes.
 */
@Composable
fun AnimatedBanner(
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    banner: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { fullHeight -> -fullHeight / 3 },
        exit = fadeOut() + slideOutVertically { fullHeight -> -fullHeight / 3 }
    ) {
        banner()
    }
}

/**
 * The caller's modifier comes before banner(), so a padding passed in lands outside the coloured
 * background, while the fixed 16dp padding is inside it.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun Banner(
    messageText: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    onAction: () -> Unit = {},
    style: BannerStyle = BannerStyle.default()
) {
    FlowRow(
        modifier = modifier.banner(style).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        MessageText(messageText, style)
        if (actionText != null) ActionButton(actionText, style, onAction)
    }
}

@Composable
fun ExtendedBanner(
    modifier: Modifier = Modifier,
    titleText: String? = null,
    messageText: String? = null,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onClose: (() -> Unit)? = null,
    style: BannerStyle = BannerStyle.default()
) {
    // Here banner() is applied first and the caller's modifier after it, so caller padding lands
    // inside the background, the reverse of Banner.
    Box(modifier = Modifier.banner(style).then(modifier)) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The weight makes this column take all width left over by the close button, which
            // keeps that button at the right edge.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each piece is drawn only when its text is non-null; with all three null the
                // column holds just its 16dp padding.
                if (titleText != null) TitleText(titleText, style)
                if (messageText != null) MessageText(messageText, style)
                if (actionText != null) ActionButton(actionText, style, onAction)
            }
            // The close icon appears only when a close callback is given.
            if (onClose != null) CloseButton(onClose, style)
        }
    }
}

/**
 * The order matters: the width is filled before painting, so the rounded background spans the full
 * width, and touch blocking covers the same area.
 */
private fun Modifier.banner(style: BannerStyle): Modifier = this
    .fillMaxWidth()
    .background(style.backgroundColor, shape = RoundedCornerShape(8.dp))
    .blockPointerInput()

// Consumes every pointer change so touches don't reach content behind the banner.
private fun Modifier.blockPointerInput() = this.pointerInput(Unit) {
    // The scope waits for each pointer event in turn, so every change of every gesture is consumed.
    awaitPointerEventScope {
        // The loop ends only when the pointerInput coroutine is cancelled as the modifier leaves
        // composition. Events are awaited in the default Main pass, which reaches child clickables
        // first, so the action and close button still respond.
        while (true) {
            awaitPointerEvent().changes.forEach {
                it.consume()
            }
        }
    }
}

/**
 * The RowScope receiver is what allows align(Alignment.Top) on the button.
 */
@Composable
private fun RowScope.CloseButton(onClose: () -> Unit, style: BannerStyle) {
    IconButton(
        onClick = onClose,
        modifier = Modifier.align(Alignment.Top),
    ) {
        // A null contentDescription gives the icon no spoken label.
        Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = style.textColor)
    }
}

@Composable
private fun TitleText(titleText: String, style: BannerStyle) {
    Text(text = titleText, color = style.textColor, style = M360Theme.typography.bodyBold)
}

@Composable
private fun MessageText(
    messageText: String,
    style: BannerStyle,
    modifier: Modifier = Modifier,
) {
    Text(
        text = messageText,
        modifier = modifier,
        color = style.textColor,
        style = M360Theme.typography.mediumCaptionRegular
    )

}

/**
 * Only the text bounds are clickable, so the touch target is as large as the uppercased label.
 */
@Composable
private fun ActionButton(actionText: String, style: BannerStyle, onAction: () -> Unit) {
    Text(
        text = actionText.uppercase(),
        modifier = Modifier.clickable { onAction() },
        color = style.actionColor,
        style = M360Theme.typography.mediumCaptionBold
    )
}

//region fixtures

@Preview
@Composable
private fun BannerPreview() {
    // Shows a plain banner with no action next to one that has an action.
    M360Theme {
        Column {
            Banner(messageText = "Message text")
            Banner(messageText = "Message text", actionText = "Action text")
        }
    }
}

@Preview
@Composable
private fun ExtendedBannerPreviews(
    @PreviewParameter(BannerPreviewProvider::class) model: PreviewModel
) {
    M360Theme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The first banner's close icon toggles this flag, which drives the animated copy
            // below in and out.
            var show by remember { mutableStateOf(true) }

            ExtendedBanner(
                titleText = model.title,
                messageText = model.message,
                actionText = model.action,
                onAction = {},
                onClose = { show = !show }
            )

            AnimatedBanner(isVisible = show) {
                ExtendedBanner(
                    titleText = model.title,
                    messageText = model.message,
                    actionText = model.action,
                    onAction = {},
                )
            }
        }
    }
}

/**
 * Entries mix having or lacking a title, message and action, and each one becomes a separate
 * preview render.
 */
internal val models = listOf(
    PreviewModel(title = "Message text", message = "Action text"),
    PreviewModel(title = "Offline mode", message = "It’s seems that your connexion is off. Please try again or play some offline courses", action = "Try again"),
    PreviewModel(title = "Offline mode", message = "It’s seems that your connexion is off. Please try again or play some offline courses"),
    PreviewModel(title = "Offline mode", action = "Try again"),
    PreviewModel(message = "It’s seems that your connexion is off. Please try again or play some offline courses", action = "Try again"),
    PreviewModel(message = "It’s seems that your connexion is off. Please try again or play some offline courses", action = "Try again"),
    PreviewModel(title = "Offline mode"),
    PreviewModel(message = "It’s seems that your connexion is off. Please try again or play some offline courses"),
    PreviewModel(action = "Try again"),
)

/**
 * Feeds each entry of models as the model parameter of ExtendedBannerPreviews.
 */
private class BannerPreviewProvider : CollectionPreviewParameterProvider<PreviewModel>(models)

//endregion
