/*
 * Renders SlotView with a sample Slot and an empty callback, padded by 16 dp and 300 dp wide.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetUiModel

object ComposableSingletonsSlotViewKt {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        // The Slot is built again on each composition rather than remembered, since SlotView takes
        // it as a plain value, not as a MutableState.
        val slot = AttendanceSheetUiModel.Content.State.Slot(
                        "Classroom slot title that goes across two lines",
                        "01/10/2022 11:00 AM – 2:00 PM (Europe/France)",
                        "John Smith",
                        "Leonardo DaVinci room, 1 Example Street, Sample City",
                        false)
        // The empty lambda makes the callback do nothing; because padding comes before width, the
        // view spans 332 dp across.
        SlotView(slot,
                 {},
                 Modifier.Companion.padding(all = 16.dp).width(width = 300.dp))
    }
}
