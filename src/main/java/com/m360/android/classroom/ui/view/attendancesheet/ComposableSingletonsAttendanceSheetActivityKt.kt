/*
 * Holds three composable lambdas that each build a fixed AttendanceSheetUiModel.Content, keep it
 * in a remembered MutableState and render it through AttendanceSheetView at full available size.
 * They differ only in the Content.State variant they wrap: ToCheckIn, Notification or Error. They
 * share no state, since each lambda creates its own state when it is composed.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.m360.android.classroom.R
import com.m360.mobile.classroom.ui.attendancesheet.AttendanceSheetUiModel

object ComposableSingletonsAttendanceSheetActivityKt {
    // Preview of a slot waiting for check-in
    internal val checkInPreview: @Composable (() -> Unit) = @Composable {
        // remember keeps one MutableState for the life of this composition, so recomposition
        // reuses it instead of rebuilding the sample; without it any value written into the state
        // would be reset on the next recomposition.
        val state = remember {
            // Slot and ToCheckIn take their arguments by position, including the trailing false
            // values, so the order here must match their constructor parameters.
            mutableStateOf(AttendanceSheetUiModel.Content(
                AttendanceSheetUiModel.Content.State.ToCheckIn(
                    "Jane Doe",
                    AttendanceSheetUiModel.Content.State.Slot(
                        "Classroom slot title that goes across two lines",
                        "01/10/2022 11:00 AM – 2:00 PM (Europe/France)",
                        "John Smith",
                        "Leonardo DaVinci room, 1 Example Street, Sample City",
                        false,
                    ),
                    false,
                ),
            ))
        }
        // The five empty lambdas fill AttendanceSheetView's callback parameters, so any
        // interaction in the preview does nothing; the MutableState itself is passed, not its
        // value.
        AttendanceSheetView(state,
                            {},
                            {},
                            {},
                            {},
                            {},
                            Modifier.Companion.fillMaxSize())
    }

    // Preview of the notification shown after a successful check-in
    internal val notificationPreview: @Composable (() -> Unit) = @Composable {
        val state = remember {
            // This reuses the same Slot sample as the check-in preview, so the two previews differ
            // only in the state variant around it.
            mutableStateOf(AttendanceSheetUiModel.Content(
                AttendanceSheetUiModel.Content.State.Notification(
                    R.drawable.ic_calendar_check,
                    AttendanceSheetUiModel.Content.State.Slot(
                        "Classroom slot title that goes across two lines",
                        "01/10/2022 11:00 AM – 2:00 PM (Europe/France)",
                        "John Smith",
                        "Leonardo DaVinci room, 1 Example Street, Sample City",
                        false,
                    ),
                    "Congratulations Jane!",
                    "You successfully checked in to this slot.",
                    "Jane",
                ),
            ))
        }
        AttendanceSheetView(state,
                            {},
                            {},
                            {},
                            {},
                            {},
                            Modifier.Companion.fillMaxSize())
    }

    // Preview of the error state
    internal val errorPreview: @Composable (() -> Unit) = @Composable {
        val state = remember {
            // Error carries no Slot, only an icon and two strings, so this preview renders the
            // sheet without slot details.
            mutableStateOf(AttendanceSheetUiModel.Content(
                AttendanceSheetUiModel.Content.State.Error(
                    R.drawable.ic_calendar,
                    "Item not found",
                    "This slot does not exist, or you don't have the permissions to view it.",
                ),
            ))
        }
        // The callbacks and the full-size modifier are the same as in the other two previews, so
        // only the state differs.
        AttendanceSheetView(state,
                            {},
                            {},
                            {},
                            {},
                            {},
                            Modifier.Companion.fillMaxSize())
    }
}
