/*
 * JSON shape of an attendance sheet and its mapping to the domain AttendanceSheet.
 */
package com.m360.mobile.classroom.data.api

import com.m360.mobile.classroom.core.entity.AttendanceSheet
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlinx.serialization.Serializable

@Serializable
data class ApiAttendanceSheet(
    val _id: String,
    val slot: Slot,
) {
    /**
     * If the team, location or virtual keys are absent, they decode to empty or false; name and
     * both dates are required.
     */
    @Serializable
    data class Slot(
        val name: String,
        val startDate: String,
        val endDate: String,
        val team: List<String> = emptyList(),
        val location: String = "",
        val virtual: Boolean = false,
    )
}

/**
 * Dates stay strings in the JSON model and become Timestamps only here; virtual is renamed
 * isVirtual.
 */
fun ApiAttendanceSheet.toEntity(): AttendanceSheet = AttendanceSheet(
    id = _id.toId(),
    slot = AttendanceSheet.Slot(
        name = slot.name,
        startDate = Timestamp.fromIso8601String(slot.startDate),
        endDate = Timestamp.fromIso8601String(slot.endDate),
        team = slot.team,
        location = slot.location,
        isVirtual = slot.virtual,
    ),
)
