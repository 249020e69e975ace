/*
 * Lays out a classroom's title in bold above one SlotInSessionView per slot, 8 dp apart. The
 * preview content builds a single open slot from fixed sample text.
 */
package com.m360.android.classroom.ui.view.session

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/** A classroom of a session card: its title, then one line per slot. */
@Composable
fun ClassroomInSessionView(
    model: ClassroomInSessionUiModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = model.title,
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyBold,
        )
        // An empty slot list shows only the title.
        model.slots.forEach { slot -> SlotInSessionView(slot) }
    }
}

/** The slot line of the previews: an open slot. */
@Composable
internal fun SlotInSessionViewPreviewContent() {
    // isTextStruckOut false gives the look of an open slot.
    SlotInSessionView(
        SlotInSessionViewUiModel(
            pointColor = Color.Green,
            day = "Mon 12 Sep",
            hour = "09:00 - 12:00",
            address = "12 rue de la Paix, Paris",
            isTextStruckOut = false,
        ),
    )
}
