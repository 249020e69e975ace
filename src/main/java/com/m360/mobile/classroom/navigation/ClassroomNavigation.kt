package com.m360.mobile.classroom.navigation

import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.navigation.Navigation

sealed class ClassroomNavigation : Navigation() {

    /**
     * Opens the attendance sheet to sign.
     */
    data class CheckIn(val attendanceSheetId: String) : ClassroomNavigation()

    /**
     * Adds the slot to the device calendar.
     */
    data class AddToCalendar(
        val title: String,
        val location: String,
        val startDate: Timestamp,
        val endDate: Timestamp,
    ) : ClassroomNavigation()

    /**
     * Opens the slot choice of the learner's path session.
     */
    data class SlotSelection(val pathId: String, val pathSessionId: String) : ClassroomNavigation()
}
