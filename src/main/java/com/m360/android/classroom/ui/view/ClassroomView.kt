/*
 * Renders a classroom as an elevated card: a title header, then either one no-slot message or one
 * divider-separated row per slot. The same onClick callback drives the header and every slot row,
 * while onLocation and the single rsvp are passed unchanged into each SlotView. Two previews show
 * one full slot, with and without an rsvp, built by a helper that fills a Slot with sample values.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.navigation.LocationNavigation
import com.m360.mobile.classroom.ui.ClassroomUiModel
import com.m360.mobile.design.Colors

@Composable
fun ClassroomView(
    classroomTitle: String,
    slots: List<ClassroomUiModel.Slot>,
    rsvp: ClassroomUiModel.RSVP?,
    noSlotText: String,
    onLocation: (LocationNavigation) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = modifier
            .shadow(
                elevation = 7.dp,
                shape = MaterialTheme.shapes.medium
            )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header gets a bare Modifier, so the caller's modifier shapes only the card and
            // not its content.
            ClassroomMainView(
                classroomTitle = classroomTitle,
                modifier = Modifier,
                onClick = onClick
            )
            // With an empty list, one divider and the noSlotText message, padded 16dp, replace the
            // rows entirely.
            if (slots.isEmpty()) {
                Divider(color = M360Theme.colors.divider, thickness = 1.dp)
                NoSlotView(
                    text = noSlotText,
                    modifier = Modifier.padding(16.dp)
                )
            } else {
                // Each slot draws its own divider above it, so three slots give three dividers and
                // the header is always separated from the first row.
                slots.forEach { slot ->
                    Divider(color = M360Theme.colors.divider, thickness = 1.dp)
                    // Every row shares the same rsvp, and its clickable reuses onClick, so tapping
                    // a row or the header fires the same action.
                    SlotView(
                        uiModel = slot,
                        rsvp = rsvp,
                        onLocation = onLocation,
                        modifier = Modifier.clickable(onClick = onClick)
                    )

                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ClassroomPreview1() {
    M360Theme {
        ClassroomView(
            classroomTitle = "Classroom Name",
            rsvp = ClassroomUiModel.RSVP.FakeRsvp(null),
            slots = listOf(SlotPreview(ClassroomUiModel.Slot.State.WithoutAction("Full", R.drawable.ic_cross, Colors.error))),
            noSlotText = "You have no slot.",
            onLocation = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ClassroomPreview2() {
    M360Theme {
        // Differs from the first preview only in passing a null rsvp.
        ClassroomView(
            classroomTitle = "Classroom Name",
            rsvp = null,
            slots = listOf(SlotPreview(ClassroomUiModel.Slot.State.WithoutAction("Full", R.drawable.ic_cross, Colors.error))),
            noSlotText = "You have no slot.",
            onLocation = {}
        )
    }
}

@Composable
private fun SlotPreview(state: ClassroomUiModel.Slot.State): ClassroomUiModel.Slot {
    // Arguments are positional, so they must follow the Slot constructor order; only the state
    // varies between callers.
    return ClassroomUiModel.Slot(
        "Classroom slot",
        "Du 21 mars au 31 juillet 2020",
        R.drawable.ic_pin_location,
        "Leonardo DaVinci room, 12 rue Exemple, 00000 Sampleville",
        false,
        state
    )
}
