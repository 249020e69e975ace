package com.m360.mobile.classroom.core.boundary

import com.m360.mobile.classroom.core.entity.AttendanceSheet
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.entity.ClassroomSlotContext
import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface ClassroomRepository {
    /**
     * The slots of a classroom as the learner sees them in a session (null outside a session).
     */
    suspend fun getClassroomSlots(
        sessionId: String?,
        classroomId: String,
        freshness: Duration,
    ): Either<List<ClassroomSlot>, Throwable>

    /**
     * The slots of a classroom a learner may choose from in a path session.
     */
    suspend fun getSessionClassroomSlots(
        sessionId: String,
        classroomId: String,
    ): Either<ClassroomSlots, Throwable>

    suspend fun registerToSlot(
        sessionId: String,
        classroomSlotId: Id<ClassroomSlot>,
    ): Either<Unit, Throwable>

    suspend fun rsvpToSlot(classroomSlotId: Id<ClassroomSlot>, going: Boolean): Either<Unit, Throwable>

    suspend fun getClassroomSlotContext(slotId: Id<ClassroomSlot>): Either<ClassroomSlotContext, Throwable>

    suspend fun getAttendanceSheet(attendanceSheetId: String): Either<AttendanceSheet, Throwable>

    suspend fun checkInToAttendanceSheet(attendanceSheetId: String, code: String): Either<Unit, Throwable>
}
