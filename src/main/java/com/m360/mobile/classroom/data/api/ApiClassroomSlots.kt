/*
 * Converts an API classroom slot listing into the domain ClassroomSlots entity, turning ids,
 * ISO-8601 date strings and hour counts into domain types. The listing's toEntity sends each slot
 * through Slot.toEntity, which returns null for slots to hide, so the entity's list can be shorter
 * than the API one while keeping its order.
 */
package com.m360.mobile.classroom.data.api

import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * mapNotNull removes slots that Slot.toEntity rejects: those without a status and past ones the
 * user is not registered to.
 */
fun ApiClassroomSlots.toEntity(): ClassroomSlots =
    ClassroomSlots(
        classroomId = classroomId.toId(),
        name = name,
        slots = slots.mapNotNull { it.toEntity() },
    )

/**
 * Each API status maps to the same-named entity status; with no else branch, an unmapped new
 * status fails compilation.
 */
private fun ApiClassroomSlots.Status.toEntity(): ClassroomSlots.Slot.Status =
    when (this) {
        ApiClassroomSlots.Status.enrolled -> ClassroomSlots.Slot.Status.Enrolled
        ApiClassroomSlots.Status.notRegistered -> ClassroomSlots.Slot.Status.NotRegistered
        ApiClassroomSlots.Status.missed -> ClassroomSlots.Slot.Status.Missed
        ApiClassroomSlots.Status.attended -> ClassroomSlots.Slot.Status.Attended
        ApiClassroomSlots.Status.pending -> ClassroomSlots.Slot.Status.Pending
    }

fun ApiClassroomSlots.Slot.toEntity(): ClassroomSlots.Slot? {
    // A slot with a null status is rejected outright, before any other field is converted.
    val slotStatus = status?.toEntity() ?: return null
    val slot = ClassroomSlots.Slot(
        id = _id.toId(),
        classroomId = classroomId.toId(),
        endDate = Timestamp.fromIso8601String(endDate),
        isVirtual = virtual,
        location = location,
        medias = medias,
        message = message,
        name = name,
        reportedDuration = reportedDuration.toDuration(DurationUnit.HOURS),
        reportedAttendanceScores = sent,
        reportedQuizScores = sent2,
        startDate = Timestamp.fromIso8601String(startDate),
        team = team,
        isFull = isFull,
        status = slotStatus
    )

    // Slots the user is not registered to and that have already started are dropped
    val isPastNotRegistered =
        slot.status == ClassroomSlots.Slot.Status.NotRegistered &&
                slot.startDate < Timestamp.now()
    // Only NotRegistered slots are filtered by date; slots with any other status are kept even
    // when long past, and the result depends on when this runs.
    return if (isPastNotRegistered) {
        null
    } else {
        slot
    }
}
