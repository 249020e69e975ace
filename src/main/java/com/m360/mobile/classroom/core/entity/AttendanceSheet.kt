/*
 * Domain attendance sheet, built by ApiAttendanceSheet.toEntity; GetAttendanceSheetInteractor
 * reads each Slot team entry as a user id to load the instructors.
 */
package com.m360.mobile.classroom.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * The sheet learners sign for one classroom slot.
 */
data class AttendanceSheet(
    val id: Id<AttendanceSheet>,
    val slot: Slot,
) {
    data class Slot(
        val name: String,
        val startDate: Timestamp,
        val endDate: Timestamp,
        val team: List<String>,
        val location: String,
        val isVirtual: Boolean,
    )
}
