/*
 * Draws one classroom slot as a Compose card: its name, a dated row with a clock icon, a location
 * row, an optional status and, when an RSVP model is passed, an RSVP section under a divider.
 * SlotView lays these out in two nested columns and hands each part to a private helper.
 * StatusView picks how to draw the status from the state's subtype, and StatusViewWithoutAction
 * draws the icon-and-label form. Colours and text styles all come from M360Theme, and the preview
 * helpers wrap their content in that theme.
 */
package com.m360.android.classroom.ui.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.ui.ClassroomUiModel

/**
 * Location taps are not handled here; onLocation is passed through to LocationButton. Passing null
 * for rsvp drops the whole RSVP block, including its divider.
 */
@Composable
fun SlotView(uiModel: ClassroomUiModel.Slot, rsvp: ClassroomUiModel.RSVP?, onLocation: (LocationNavigation) -> Unit, modifier: Modifier = Modifier) {
    // Only the top is padded here, so the divider below can run the full width while the inner
    // column and the RSVP view add their own 16dp side padding.
    Column(modifier.padding(top = 16.dp)) {
        // spacedBy puts 8dp between the name, dates, location and status rows only, not before the
        // first or after the last.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(uiModel.name, color = M360Theme.colors.onBackgroundNight, style = M360Theme.typography.mediumCaptionBold)
            IconAndText(
                R.drawable.ic_clock,
                R.string.content_description_dates,
                uiModel.dates,
            )
            // uiModel.isVirtual decides whether the location text is wrapped as a virtual or an
            // in-person location.
            IconAndLocationButton(
                icon = uiModel.icon,
                contentDescription = R.string.content_description_location,
                text = uiModel.location,
                onLocation = onLocation,
                isHyperlink = uiModel.isVirtual
            )
            // A null state adds no child, so no spacing gap is left for it.
            uiModel.state?.let { StatusView(it) }
        }
        // The bottom gap is 16dp without RSVP; with RSVP it is 16dp, a 1dp divider, 8dp, the RSVP
        // view and then 8dp.
        if (rsvp == null) {
            Spacer(Modifier.height(16.dp))
        } else {
            Spacer(Modifier.height(16.dp))
            Divider(color = M360Theme.colors.divider, thickness = 1.dp)
            Spacer(Modifier.height(8.dp))
            RsvpView(rsvp, Modifier.padding(horizontal = 16.dp))
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * The icon is fixed at 20dp and tinted silver, and the text starts 10dp after it. Top alignment
 * keeps the icon level with the first line when the text wraps.
 */
@Composable
private fun IconAndText(@DrawableRes icon: Int, @StringRes contentDescription: Int, text: String, modifier: Modifier = Modifier) {
    Row(verticalAlignment = Alignment.Top, modifier = modifier) {
        Image(
            painterResource(icon),
            contentDescription = stringResource(contentDescription),
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver)
        )
        Text(
            text,
            modifier = Modifier.padding(start = 10.dp),
            color = M360Theme.colors.onBackgroundDove,
            style = M360Theme.typography.mediumCaptionRegular
        )
    }
}

/**
 * Uses the same 20dp silver icon and 10dp inset as IconAndText, so the location lines up with the
 * dates row above it.
 */
@Composable
private fun IconAndLocationButton(
    @DrawableRes icon: Int,
    @StringRes contentDescription: Int,
    text: String,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
    isHyperlink: Boolean = false
) {
    Row(verticalAlignment = Alignment.Top, modifier = modifier) {
        Image(
            painterResource(icon),
            contentDescription = stringResource(contentDescription),
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver)
        )
        // A hyperlink address is shown as a virtual location
        LocationButton(
            if (isHyperlink) Location.Virtual(text) else Location.InPerson(text),
            onLocation,
            modifier = Modifier.padding(start = 10.dp),

            )
    }
}

/**
 * A WithAction state becomes a themed button that runs state.onAction. A WithoutAction state
 * becomes a tinted icon and label. Any other state draws nothing.
 */
@Composable
private fun StatusView(state: ClassroomUiModel.Slot.State) {
    when (state) {
        is ClassroomUiModel.Slot.State.WithAction -> {
            // The border is transparent, so only the state's background colour marks the button's
            // edge.
            M360Button(
                state.onAction,
                state.text.uppercase(),
                modifier = Modifier.padding(top = 8.dp),
                textColor = state.color.toCompose(),
                backgroundColor = state.backgroundColor.toCompose(),
                borderColor = Color.Transparent
            )
        }
        is ClassroomUiModel.Slot.State.WithoutAction -> {
            // Extra top padding of 16dp adds to the column's 8dp spacing, so this status sits
            // farther from the location than the button form does.
            StatusViewWithoutAction(
                state.icon,
                state.text.uppercase(),
                state.iconTint.toCompose(),
                modifier = Modifier.padding(top = 16.dp, start = 1.dp)
            )
        }
        else -> {
        }
    }
}

/**
 * One colour tints both the icon and the label. The icon has an empty content description.
 */
@Composable
private fun StatusViewWithoutAction(@DrawableRes icon: Int, text: String, color: Color, modifier: Modifier = Modifier) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        Image(
            painter = painterResource(icon), contentDescription = "",
            colorFilter = ColorFilter.tint(color)
        )
        Text(text, modifier = Modifier.padding(start = 6.dp), color = color, style = M360Theme.typography.mediumCaptionBold)
    }
}

@Composable
@Preview
@Suppress("unused")
private fun IconAndTextPreview() {
    M360Theme {
    }
}

/**
 * Builds an in-person sample slot with fixed text and the pin icon; only the state varies between
 * callers.
 */
private fun buildSlotUiModelForPreview(state: ClassroomUiModel.Slot.State) =
    ClassroomUiModel.Slot(
        "Classroom slot",
        "Du 21 mars au 31 juillet 2020",
        R.drawable.ic_pin_location,
        "Meeting room, 1 sample street, 00000 Sampletown",
        false,
        state
    )

@Composable
@Preview
@Suppress("unused")
private fun SlotWithActionPreview() {
    M360Theme {
    }
}

@Composable
@Preview
@Suppress("unused")
private fun SlotWithoutActionRSVPPreview() {
    M360Theme {
    }
}

@Composable
@Preview
@Suppress("unused")
private fun SlotWithoutActionPreview() {
    M360Theme {
    }
}
