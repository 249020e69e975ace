package com.m360.mobile.classroom.data.api

import kotlinx.serialization.Serializable

/**
 * Properties without a default must appear in the JSON; only those defaulting to null may be
 * omitted.
 */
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
        /**
         * Entry names are matched exactly against the serialized strings, so keep this spelling;
         * an unlisted value fails decoding.
         */
        attended,
        enrolled,
        missed,
        notRegistered,
        pending
    }

    @Serializable
    data class RSVP(
        val going: Answer, // yes, no
        val lastUpdatedAt: String
    ) {
        /**
         * Lowercase names are kept because they are the wire values.
         */
        @Serializable
        @Suppress("EnumEntryName")
        enum class Answer { yes, no }
    }
}
