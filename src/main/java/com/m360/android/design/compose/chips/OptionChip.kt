/*
 * Draws a small rounded white chip from an OptionChipUiModel: an optional icon, then a one-line
 * label whose first part is bold and whose second part is regular. OptionChip picks one tint
 * color, builds the styled text and passes both to private Icon and Text overloads that fix the
 * icon size and the typography.
 */
package com.m360.android.design.compose.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.design.OptionChipUiModel

@Composable
fun OptionChip(
    uiModel: OptionChipUiModel,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(4.dp)
    // The background comes before the padding, so the 6dp padding lies inside the rounded white
    // area.
    Row(
        modifier = modifier
            .background(M360Theme.colors.backgroundWhite, shape)
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One tint is shared by the icon and the text, with a theme color when the model gives
        // none.
        val tintColor = uiModel.labelColor?.toCompose()
            ?: M360Theme.colors.onBackgroundStar
        val boldText = uiModel.label
        val normalText = uiModel.suffix
        // For example, label "3" with suffix " options" gives "3 options" with only "3" at weight
        // 600. If both are null, the text is empty.
        val text = buildAnnotatedString {
            if (boldText != null) {
                withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
                    append(boldText)
                }
            }
            if (normalText != null) {
                append(normalText)
            }
        }
        uiModel.icon?.let {
            Icon(icon = painterResource(it), tint = tintColor)
        }
        // With no label and no suffix, only the icon is shown and the chip carries no
        // accessibility id.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                tint = tintColor,
                modifier = Modifier.accessibilityId(uiModel.testTag ?: "option_chip")
            )
        }
    }
}

@Composable
private fun Icon(icon: Painter, tint: Color) {
    // Drawn as a fixed 14dp square with no content description, so screen readers skip it.
    Icon(
        modifier = Modifier
            .height(14.dp)
            .width(14.dp),
        painter = icon,
        contentDescription = null,
        tint = tint
    )
}

@Composable
private fun Text(
    text: AnnotatedString,
    tint: Color,
    modifier: Modifier = Modifier
) {
    // The text is limited to one line, so any extra text is cut off and the chip keeps a
    // single-line height.
    Text(
        text = text,
        style = M360Theme.typography.mediumCaptionRegular,
        color = tint,
        maxLines = 1,
        modifier = modifier
    )
}


@Composable
private fun IconOptionChip() {
    M360Theme {
    }
}

@Composable
private fun TextOptionChip() {
    M360Theme {
    }
}

@Composable
private fun IconAndTextOptionChip() {
    M360Theme {
    }
}
