/*
 * Draws a flat, rounded, bordered Material button with an uppercased centered label. There are
 * three public entry points, and all of them pass work to the overload that takes ButtonColors.
 * The style-based overload fills each null color from private per-style tables, which it evaluates
 * for both the enabled and the disabled state. The explicit-color overload builds ButtonColors
 * from the colors it is given. Every table lookup and default color reads M360Theme.colors during
 * composition.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.LocalMaxElementWidth

/**
 * Style-based entry point where only null arguments fall back to the tables. For example,
 * Secondary with a null borderColor gets onButtonSecondary when enabled and onBackgroundBairro
 * when disabled. No disabled text or background override is passed on, so those colors always come
 * from the style tables.
 */
@Composable
fun M360Button(
    onClick: () -> Unit,
    text: String,
    style: M360ButtonStyle,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    textColor: Color? = null,
    backgroundColor: Color? = null,
    borderColor: Color? = null,
    disabledBorderColor: Color? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 16.dp),
) = M360Button(
    onClick = onClick,
    text = text,
    buttonColors = ButtonDefaults.styleButtonColors(
        style = style,
        textColor = textColor,
        backgroundColor = backgroundColor
    ),
    modifier = modifier,
    borderColor = borderColor ?: borderColor(style, true),
    disabledBorderColor = disabledBorderColor ?: borderColor(style, false),
    isEnabled = isEnabled,
    contentPadding = contentPadding,
)

/**
 * Each null argument is replaced by the table value for its own state. A caller can therefore
 * override the enabled background while the disabled background stays per-style.
 */
@Composable
fun ButtonDefaults.styleButtonColors(
    style: M360ButtonStyle,
    textColor: Color? = null,
    disabledTextColor: Color? = null,
    backgroundColor: Color? = null,
    disabledBackgroundColor: Color? = null,
): ButtonColors = this.buttonColors(
    backgroundColor = backgroundColor ?: backgroundColor(style, true),
    disabledBackgroundColor = disabledBackgroundColor ?: backgroundColor(style, false),
    contentColor = textColor ?: textColor(style, true),
    disabledContentColor = disabledTextColor ?: textColor(style, false)
)

/**
 * Only the background and content colors reach buttonColors, so the disabled background and
 * disabled content colors are Material's defaults rather than the style tables.
 */
@Composable
fun M360Button(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = M360Theme.colors.onButtonPrimary,
    backgroundColor: Color = M360Theme.colors.buttonPrimary,
    borderColor: Color = Color.Transparent,
    disabledBorderColor: Color = Color.Transparent,
    isEnabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 16.dp),
) {
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = textColor
    )

    M360Button(
        onClick = onClick,
        text = text,
        buttonColors = buttonColors,
        modifier = modifier,
        borderColor = borderColor,
        disabledBorderColor = disabledBorderColor,
        isEnabled = isEnabled,
        contentPadding = contentPadding
    )
}


/**
 * The other overloads all end here.
 */
@Composable
fun M360Button(
    onClick: () -> Unit,
    text: String,
    buttonColors: ButtonColors,
    modifier: Modifier = Modifier,
    borderColor: Color = Color.Transparent,
    disabledBorderColor: Color = Color.Transparent,
    isEnabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 16.dp),
) {
    // The border is chosen here because ButtonColors carries no border color. The stroke is always
    // 2dp wide, and Transparent makes it invisible.
    val border = BorderStroke(2.dp, if (isEnabled) borderColor else disabledBorderColor)

    // The caller's modifier is chained after the width cap from LocalMaxElementWidth. Zero default
    // and pressed elevation keep the button flat in both states.
    Button(
        onClick = onClick,
        modifier = Modifier
            .widthIn(max = LocalMaxElementWidth.current)
            .then(modifier),
        enabled = isEnabled,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        ),
        shape = RoundedCornerShape(8.dp),
        border = border,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        // The color is read from buttonColors for the current state so the label matches the
        // enabled or disabled content color.
        Text(
            text = text.uppercase(),
            color = buttonColors.contentColor(isEnabled).value,
            style = M360Theme.typography.mediumCaptionBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * When disabled, Primary gets the backgroundGallery fill, while Secondary and Tertiary become
 * transparent.
 */
@Composable
private fun backgroundColor(style: M360ButtonStyle, isEnabled: Boolean = true) =
    when (style) {
        M360ButtonStyle.Primary -> if (isEnabled) M360Theme.colors.buttonPrimary else M360Theme.colors.backgroundGallery
        M360ButtonStyle.Secondary -> if (isEnabled) M360Theme.colors.buttonSecondary else Color.Transparent
        M360ButtonStyle.Tertiary -> if (isEnabled) M360Theme.colors.buttonTertiary else Color.Transparent
    }

/**
 * All three styles share onBackgroundBairro when disabled.
 */
@Composable
private fun textColor(style: M360ButtonStyle, isEnabled: Boolean = true) =
    when (style) {
        M360ButtonStyle.Primary -> if (isEnabled) M360Theme.colors.onButtonPrimary else M360Theme.colors.onBackgroundBairro
        M360ButtonStyle.Secondary -> if (isEnabled) M360Theme.colors.onButtonSecondary else M360Theme.colors.onBackgroundBairro
        M360ButtonStyle.Tertiary -> if (isEnabled) M360Theme.colors.onButtonTertiary else M360Theme.colors.onBackgroundBairro
    }

/**
 * Enabled Primary and Tertiary borders equal their fill colors, so the border merges into the
 * fill. When disabled, only Secondary keeps a visible onBackgroundBairro border.
 */
@Composable
private fun borderColor(style: M360ButtonStyle, isEnabled: Boolean = true) =
    when (style) {
        M360ButtonStyle.Primary -> if (isEnabled) M360Theme.colors.buttonPrimary else Color.Transparent
        M360ButtonStyle.Secondary -> if (isEnabled) M360Theme.colors.onButtonSecondary else M360Theme.colors.onBackgroundBairro
        M360ButtonStyle.Tertiary -> if (isEnabled) M360Theme.colors.buttonTertiary else Color.Transparent
    }

/**
 * Draws one button for each style that StyleProvider supplies. The enum name is used as the label,
 * and the renderer shows it uppercased.
 */
@Composable
private fun BasicButtonPreview(
    @PreviewParameter(StyleProvider::class) style: M360ButtonStyle,
) =
    M360Theme {
        Surface {
            M360Button(onClick = {}, text = style.name, style = style)
        }
    }
