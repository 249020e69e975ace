/*
 * Domain form of the learner-slots answer, returned by
 * ClassroomRepository.getSessionClassroomSlots and gathered by GetClassroomSlotsInteractor, one
 * per classroom step of a path.
 */
package com.m360.mobile.classroom.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import kotlin.time.Duration

/**
 * The slots of one classroom a learner may choose from in a session.
 */
data class ClassroomSlots(
    val classroomId: Id<Classroom>,
    val name: String,
    val slots: List<Slot>,
) {
    /**
     * Unlike ClassroomSlot, it has no RSVP answer, fetch date or attendance sheet, and its Status
     * has no Unknown value, so a slot holds one of five known states.
     */
    data class Slot(
        val id: Id<ClassroomSlot>,
        val classroomId: Id<Classroom>,
        val endDate: Timestamp,
        val isVirtual: Boolean,
        val location: String,
        val medias: List<String>,
        val message: String?,
        val name: String,
        val reportedDuration: Duration,
        val reportedAttendanceScores: Boolean,
        val reportedQuizScores: Boolean,
        val startDate: Timestamp,
        val team: List<String>,
        val isFull: Boolean,
        val status: Status,
    ) {
        enum class Status {
            NotRegistered,
            Enrolled,
            Pending,
            Attended,
            Missed,
        }
    }
}
