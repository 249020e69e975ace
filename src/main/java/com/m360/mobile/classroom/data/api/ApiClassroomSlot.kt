/*
 * Describes a classroom slot as the API sends it and converts it into the domain ClassroomSlot.
 * Kotlinx serialization fills ApiClassroomSlot and its nested types, then toEntity maps each
 * field: id strings become ids, ISO 8601 date strings become Timestamps, and the nullable status
 * and RSVP answer become domain enums that fall back to Unknown.
 */
package com.m360.mobile.classroom.data.api

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.toId
import kotlinx.serialization.Serializable

@Serializable
data class ApiClassroomSlot(
    val _id: String,
    val attendanceSheet: AttendanceSheet,
    val classroomId: String,
    val endDate: String,
    val isFull: Boolean,
    val location: String,
    val maxCapacity: Int? = null,
    val medias: List<String>,
    val message: String? = null,
    val name: String,
    val registeredUserCount: Int,
    val startDate: String,
    val status: Status? = null,
    val team: List<String>,
    val virtual: Boolean,
    val rsvp: RSVP? = null
) {
    @Serializable
    data class AttendanceSheet(
        val attendanceSheetId: String? = null,
        val canUserCheckIn: Boolean
    )

    @Serializable
    enum class Status {
        attended,
        enrolled,
        missed,
        notRegistered,
        pending
    }

    /**
     * Only the going answer reaches the entity; toEntity drops lastUpdatedAt.
     */
    @Serializable
    data class RSVP(
        val going: Answer, // yes, no
        val lastUpdatedAt: String
    ) {
        @Serializable
        @Suppress("EnumEntryName")
        enum class Answer { yes, no }
    }
}

/**
 * recordDate is the time of conversion, so converting the same payload twice gives two different
 * record dates. A slot without an rsvp object passes a null answer on, which maps to Unknown.
 */
fun ApiClassroomSlot.toEntity(): ClassroomSlot =
    ClassroomSlot(
        id = _id.toId(),
        attendanceSheet = attendanceSheet.toEntity(),
        classroomId = classroomId,
        endDate = endDate.toTimestamp(),
        startDate = startDate.toTimestamp(),
        isFull = isFull,
        isVirtual = virtual,
        location = location,
        maxCapacity = maxCapacity,
        medias = medias,
        message = message,
        name = name,
        registeredUserCount = registeredUserCount,
        status = status.toEntity(),
        team = team,
        recordDate = Timestamp.now(),
        going = rsvp?.going.toEntity(),
    )

/**
 * attendanceSheetId stays null when the API omits it rather than being converted.
 */
private fun ApiClassroomSlot.AttendanceSheet.toEntity(): ClassroomSlot.AttendanceSheet =
    ClassroomSlot.AttendanceSheet(
        attendanceSheetId = attendanceSheetId?.toId(),
        userCanCheckIn = canUserCheckIn
    )

private fun ApiClassroomSlot.Status?.toEntity(): ClassroomSlot.Status =
    when (this) {
        ApiClassroomSlot.Status.enrolled -> ClassroomSlot.Status.Enrolled
        ApiClassroomSlot.Status.notRegistered -> ClassroomSlot.Status.NotRegistered
        ApiClassroomSlot.Status.missed -> ClassroomSlot.Status.Missed
        ApiClassroomSlot.Status.attended -> ClassroomSlot.Status.Attended
        ApiClassroomSlot.Status.pending -> ClassroomSlot.Status.Pending
        // A status missing from the payload defaults to null. It is reported through Logger but
        // does not fail the conversion, which returns Unknown.
        null -> {
            Logger.report(IllegalArgumentException("Unknown ApiClassroomSlot.Status"))
            ClassroomSlot.Status.Unknown
        }
    }

private fun String.toTimestamp(): Timestamp =
    Timestamp.fromIso8601String(this)

private fun ApiClassroomSlot.RSVP.Answer?.toEntity(): ClassroomSlot.RSVPAnswer =
    when (this) {
        ApiClassroomSlot.RSVP.Answer.yes -> ClassroomSlot.RSVPAnswer.Yes
        ApiClassroomSlot.RSVP.Answer.no -> ClassroomSlot.RSVPAnswer.No
        // A missing answer maps to Unknown without the Logger report that a missing status
        // triggers.
        null -> ClassroomSlot.RSVPAnswer.Unknown
    }
