/*
 * Draws one RSVP choice as a clickable segment, with a tinted icon beside an uppercase label, and
 * lets several segments sit side by side as one segmented control. RsvpOptionView picks primary or
 * secondary theme colors from `selected` and gets its corner shape from buildRoundedCornerShape.
 * YesOption and NoOption fix the icon, the label and the edge each one takes. The previews show
 * the segments alone and in rows of two or three.
 */
package com.m360.android.classroom.ui.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme

/**
 * The caller owns the selection state: this view only reads `selected` and reports taps through
 * onClick, so the caller must recompose it with a new `selected` value to change its look.
 */
@Composable
fun RsvpOptionView(
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    @StringRes buttonText: Int,
    position: Position,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    val buttonColor = if (selected) {
        M360Theme.colors.buttonPrimary
    } else {
        M360Theme.colors.buttonSecondary
    }
    // The icon tint and the text color both follow this value, so the foreground always pairs with
    // the background chosen above.
    val onButtonColor = if (selected) {
        M360Theme.colors.onButtonPrimary
    } else {
        M360Theme.colors.onButtonSecondary
    }
    // Modifier order matters here: clipping comes before clickable and background, so the ripple
    // and the fill stay inside the rounded shape. The 36 dp height less 8 dp vertical padding on
    // each side leaves 20 dp of content height, the same as the icon size.
    Box(
        modifier = modifier
            .clip(buildRoundedCornerShape(position))
            .clickable(onClick = onClick)
            .background(buttonColor)
            .height(36.dp)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // requiredWidth(IntrinsicSize.Min) sizes the row to its minimum intrinsic width and
        // ignores the width the Box offers, so the icon and label are never squeezed into a
        // narrower box.
        Row(
            modifier = Modifier.requiredWidth(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(onButtonColor)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(buttonText).uppercase(),
                color = onButtonColor,
                style = M360Theme.typography.mediumCaptionBold
            )
        }
    }
}

/**
 * Only the outer edge of a segment is rounded. Leading rounds its left corners (topStart and
 * bottomStart), Trailing rounds its right corners, and Center rounds none, so a row of Leading,
 * Center, Trailing reads as one pill with square inner joins.
 */
private fun buildRoundedCornerShape(position: Position) = when (position) {
    Position.Leading -> RoundedCornerShape(
        topStart = 8.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 8.dp
    )
    Position.Center -> RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )
    Position.Trailing -> RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 8.dp,
        bottomEnd = 8.dp,
        bottomStart = 0.dp
    )
}

/**
 * Always takes the Leading edge, so it belongs first in a group. The default empty onClick lets
 * previews and read-only uses skip the callback.
 */
@Composable
fun YesOption(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    RsvpOptionView(
        onClick = onClick,
        icon = R.drawable.ic_check_circle,
        buttonText = R.string.classroom_slot_rsvp_yes,
        position = Position.Leading,
        selected = selected,
        modifier = modifier
    )
}

/**
 * Always takes the Trailing edge, so it belongs last in a group.
 */
@Composable
fun NoOption(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    RsvpOptionView(
        onClick = onClick,
        icon = R.drawable.ic_cross_circle_red,
        buttonText = R.string.classroom_slot_rsvp_no,
        position = Position.Trailing,
        selected = selected,
        modifier = modifier
    )
}

@Preview
@Composable
private fun YesNotSelectedPreview() {
    Row(
        modifier = Modifier
            .background(Color.Green)
            .size(width = 180.dp, height = 45.dp),
    ) {
        YesOption(selected = false)
    }
}

@Preview
@Composable
private fun NoNotSelectedPreview() {
    Row(
        modifier = Modifier
            .background(Color.Green)
            .size(width = 180.dp, height = 45.dp),
    ) {
        NoOption(selected = false)
    }
}

@Preview
@Composable
private fun RsvpOptionYesSelectedPreview() {
    Row(
        modifier = Modifier
            .background(Color.White)
            .size(width = 180.dp, height = 45.dp),
    ) {
        YesOption(selected = true)
    }
}

@Preview
@Composable
private fun RsvpOptionNoSelectedPreview() {
    Row(
        modifier = Modifier
            .background(Color.Green)
            .size(width = 180.dp, height = 45.dp),
    ) {
        NoOption(selected = true)
    }
}

@Preview
@Composable
private fun RsvpOptionTwoOptionsPreview() {
    // The black background shows through the 2 dp spacer as a thin divider between the two
    // segments.
    Row(
        modifier = Modifier
            .background(Color.Black)
            .size(width = 180.dp, height = 36.dp),
    ) {
        YesOption(selected = false)
        Spacer(modifier = Modifier.width(2.dp))
        NoOption(selected = false)
    }
}

@Preview
@Composable
private fun RsvpOptionThreeOptionsPreview() {
    // The wider 300 dp row leaves room for a middle segment. The Center option between the two
    // spacers has square corners on both sides.
    Row(
        modifier = Modifier
            .background(Color.Black)
            .size(width = 300.dp, height = 36.dp),
    ) {
        YesOption(selected = true)
        Spacer(modifier = Modifier.width(2.dp))
        RsvpOptionView(
            onClick = {},
            icon = R.drawable.ic_question,
            buttonText = R.string.optional,
            position = Position.Center,
            selected = false
        )
        Spacer(modifier = Modifier.width(2.dp))
        NoOption(selected = false)
    }
}
