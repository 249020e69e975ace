package com.m360.mobile.classroom.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * One date of a classroom, with the user's registration [status] and RSVP answer ([going]);
 * [recordDate] is when it was fetched.
 */
data class ClassroomSlot(
    val id: Id<ClassroomSlot>,
    val attendanceSheet: AttendanceSheet,
    val classroomId: String,
    val endDate: Timestamp,
    val startDate: Timestamp,
    val isFull: Boolean,
    val isVirtual: Boolean,
    val location: String,
    val maxCapacity: Int?,
    val medias: List<String>,
    val message: String?,
    val name: String,
    val registeredUserCount: Int,
    val status: Status,
    val team: List<String>,
    val recordDate: Timestamp,
    val going: RSVPAnswer,
) {
    /**
     * The sheet learners check in on; [userCanCheckIn] tells whether the user may do it now.
     */
    data class AttendanceSheet(
        val attendanceSheetId: Id<AttendanceSheet>?,
        val userCanCheckIn: Boolean,
    )

    enum class Status {
        Enrolled,
        NotRegistered,
        Missed,
        Attended,
        Pending,
        Unknown,
    }

    enum class RSVPAnswer {
        Yes,
        No,
        Unknown,
    }
}
