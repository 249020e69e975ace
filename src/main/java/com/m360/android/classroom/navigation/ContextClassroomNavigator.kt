/*
 * Turns each classroom navigation into an activity start on the given context. A check-in opens
 * the attendance sheet, adding to the calendar opens the calendar's insert-event form, and slot
 * selection opens the slot choice for a path session. Check-in and add-to-calendar are logged to
 * analytics before the start; slot selection is not logged.
 */
package com.m360.android.classroom.navigation

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.m360.android.classroom.ui.slotselection.SlotSelectionActivity
import com.m360.android.classroom.ui.view.attendancesheet.AttendanceSheetActivity
import com.m360.mobile.classroom.navigation.ClassroomNavigation
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import com.m360.mobile.classroom.ui.ClassroomAnalytics

/**
 * Opens the attendance sheet screen, the slot choice, or the calendar app's new-event form for a slot.
 */
class ContextClassroomNavigator(
    private val context: Context,
    private val analytics: ClassroomAnalytics,
) : ClassroomNavigator {

    override fun navigate(navigation: ClassroomNavigation) {
        when (navigation) {
            is ClassroomNavigation.CheckIn -> {
                // Logged before startActivity, so the event is recorded even if the start throws.
                analytics.onCheckIn(navigation.attendanceSheetId)
                context.startActivity(AttendanceSheetActivity.createIntent(context, navigation.attendanceSheetId))
            }

            is ClassroomNavigation.AddToCalendar -> {
                analytics.onAddToCalendar()
                // ACTION_INSERT on the events URI opens a prefilled form, and nothing is saved
                // until the user confirms there; the begin and end times are epoch milliseconds,
                // as the calendar extras expect.
                context.startActivity(
                    Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, navigation.title)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, navigation.location)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, navigation.startDate.milliseconds)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, navigation.endDate.milliseconds),
                )
            }

            is ClassroomNavigation.SlotSelection ->
                context.startActivity(SlotSelectionActivity.createIntent(context, navigation.pathId, navigation.pathSessionId))
        }
    }
}
