/*
 * Renders one attendance-sheet slot as a rounded white card that stacks a title, a clock row with
 * the date, a location row and an optional trainer row. SlotView reads every field from the Slot
 * model and passes them to private row composables. The slot's isHyperlink flag drives the
 * location row: it picks the icon and decides whether LocationButton gets a virtual or an
 * in-person location. Location taps flow out through the onLocation callback, which this file only
 * forwards.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.classroom.ui.view.Location
import com.m360.android.classroom.ui.view.LocationButton
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetUiModel.Content.State.Slot

/**
 * The caller supplies the outer modifier; the 24dp inner padding and 10dp spacing between rows are
 * fixed here.
 */
@Composable
fun SlotView(
    slot: Slot,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(24.dp)
        ) {
            // Titles longer than two lines are cut with an ellipsis, so the card height stays
            // bounded while the other rows wrap freely.
            Title(slot.title)
            SlotViewItem(
                iconPainter = painterResource(R.drawable.ic_clock),
                text = slot.date,
            )
            // The same isHyperlink flag must reach both the icon choice and the Location variant,
            // or the icon would contradict the button's behaviour.
            LocationViewItem(slot.location, onLocation, isHyperlink = slot.isHyperlink)
            // Both null and empty instructors render nothing. For example, "" fails takeUnless and
            // becomes null, so let is skipped and no blank trainer row appears.
            slot.instructor
                ?.takeUnless { it.isEmpty() }
                ?.let {
                    SlotViewItem(
                        iconPainter = painterResource(R.drawable.ic_trainer),
                        text = it
                    )
                }
        }
    }
}

@Composable
private fun Title(text: String) {
    Text(
        text = text,
        color = M360Theme.colors.onBackgroundNight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = M360Theme.typography.mediumCaptionBold,
    )
}

/**
 * This is an icon-and-text row. The text doubles as the icon's content description, and the icon
 * is tinted with the silver theme colour.
 */
@Composable
private fun SlotViewItem(
    iconPainter: Painter,
    text: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = iconPainter,
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver)
        )
        Text(
            text = text,
            color = M360Theme.colors.onBackgroundDove,
            style = M360Theme.typography.mediumCaptionRegular,
        )
    }
}

/**
 * true wraps the text in Location.Virtual with a link icon; false wraps it in Location.InPerson
 * with a pin. The text itself is passed unchanged either way.
 */
@Composable
private fun LocationViewItem(
    text: String,
    onLocation: (LocationNavigation) -> Unit,
    isHyperlink: Boolean = false
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = mapLocationIcon(isHyperlink),
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver)
        )
        LocationButton(
            if (isHyperlink) {
                Location.Virtual(text)
            } else {
                Location.InPerson(text)
            },
            onLocation
        )

    }
}

// Hyperlinks get a link icon, physical places a pin.
@Composable
private fun mapLocationIcon(isHyperlink: Boolean): Painter =
    if (isHyperlink == true) {
        painterResource(R.drawable.ic_link)
    } else {
        painterResource(R.drawable.ic_pin_location)
    }

/**
 * This preview renders the hyperlink case in a 320dp-wide frame, so the link icon and the wrapping
 * of title and date can be checked in the editor.
 */
@Composable
@Preview(widthDp = 320)
private fun SlotPreview() {
    M360Theme {
        Box(modifier = Modifier.fillMaxSize()) {
            SlotView(
                slot = Slot(
                    id = -1,
                    date = "Tue, March 22, 2023 17:10 - 17:20",
                    instructor = "Alex Martin",
                    isHyperlink = true,
                    location = "https://meet.example/abc-defg-hij",
                    title = "A long and cascading title"
                ),
                onLocation = {},
            )
        }
    }
}
