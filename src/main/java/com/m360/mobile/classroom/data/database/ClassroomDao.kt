package com.m360.mobile.classroom.data.database

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Local storage of the slots of a classroom, per program or path session (null when the classroom
 * is seen outside a session). Nothing stored, or slots older than freshness, is a failure.
 */
interface ClassroomDao {
    suspend fun getClassroomSlots(
        sessionId: String?,
        classroomId: String,
        freshness: Duration,
    ): Either<List<ClassroomSlot>, Throwable>

    /**
     * Replaces the slots stored for this session and classroom.
     */
    suspend fun storeClassroomSlots(
        sessionId: String?,
        classroomId: String,
        slots: List<ClassroomSlot>,
    ): Either<Unit, Throwable>
}
